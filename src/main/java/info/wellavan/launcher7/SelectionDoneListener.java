/*
 * Returns the components of every selected row to the caller as a parcelable list under
 * "selectedItems", with RESULT_OK, and then closes the selector.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * OnClickListener for the Done button. Returns the selected items.
 */
class SelectionDoneListener implements View.OnClickListener {
	final ApplicationSelector selector;

	SelectionDoneListener(ApplicationSelector applicationSelector) {
		this.selector = applicationSelector;
	}

	@Override
	public void onClick(View v) {
		ArrayList<ComponentName> resultlist = new ArrayList<ComponentName>();
		// The list follows the order of selector.items. An empty selection still returns RESULT_OK
		// with an empty list.
		for (SelectedAppEntry entry : selector.items) {
			if (entry.selected) {
				resultlist.add(entry.componentName);
			}
		}
		Intent resultdata = new Intent();
		resultdata.putParcelableArrayListExtra("selectedItems", resultlist);
		selector.setResult(Activity.RESULT_OK, resultdata);
		// finishActivity(894) closes any activity this selector started with request code 894;
		// finish then closes the selector itself.
		selector.finishActivity(894);
		selector.finish();
	}
}
