/*
 * Click handler that only calls hideFilter on its picker; unlike ApplyClickListener, it loads and
 * saves nothing.
 */
package info.wellavan.launcher7.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final AppPickerView picker;

	CancelClickListener(AppPickerView picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.hideFilter();
	}
}
