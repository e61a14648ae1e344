package info.wellavan.launcher7;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A fling to the right closes the app grid, as a cancel.
 */
class PickerFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ClassicAppPicker picker;

	PickerFlingListener(ClassicAppPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (velocityX > 0 && Math.abs(velocityX) > Math.abs(velocityY)) {
			picker.finishCancelled();
			return true;
		}
		return false;
	}
}
