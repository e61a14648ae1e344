/*
 * Toggles the checked flag of the tapped AppInfo and redraws the list so that its check box
 * updates.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.database.AppInfo;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final NewLauncherSettings settings;
	
	AppItemClickListener(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// With no parent or no adapter there is nothing to toggle, so the click is ignored.
		if (parent == null || parent.getAdapter() == null)
			return;
		AppInfo app = (AppInfo) ((ArrayAdapter) parent.getAdapter()).getItem(pos);
		if (app != null) {
			app.checked = !app.checked;
			((ArrayAdapter) parent.getAdapter()).notifyDataSetChanged();
		}
	}

}
