/*
 * On a jumplist button click, calls a no-argument onJumplistPressed on the picker's context by
 * reflection. The context must therefore be an instance of that MainScreen class; any failure is
 * only logged.
 */
package info.wellavan.launcher7.views;

import android.util.Log;
import android.view.View;

class JumplistClickListener implements View.OnClickListener {
	final AppPickerView pickerView;

	JumplistClickListener(AppPickerView pickerView) {
		this.pickerView = pickerView;
	}
	@Override
	public void onClick(final View view) {
		try {
			Class.forName("info.wellavan.launcher7.MainScreen")
			.getMethod("onJumplistPressed", (Class<?>[]) null)
			.invoke(pickerView.getContext(), (Object[]) null);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to call mainscreen", e);
		}
	}
}
