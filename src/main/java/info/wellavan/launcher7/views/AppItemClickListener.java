/*
 * Handles taps on the app list. In selection mode a tap flips the app's checked flag and redraws
 * the rows; otherwise it launches the app's component through the picker view.
 */
package info.wellavan.launcher7.views;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import info.wellavan.launcher7.database.AppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AppPickerView pickerView;

	AppItemClickListener(AppPickerView pickerView) {
		this.pickerView = pickerView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final AppInfo app = (AppInfo) ((Adapter) parent.getAdapter()).getItem(position);
		// getItem returns null for positions outside the visible list, so such taps do nothing.
		if (app != null) {
			if (pickerView.selectionMode) {
				app.checked = !app.checked;
				pickerView.adapter.notifyDataSetChanged();
			} else {
				pickerView.launchApp(app.componentName);
			}
		}
	}
}
