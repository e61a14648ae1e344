package info.wellavan.launcher7;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds the grid's touches to the fling detector; the grid still gets them to scroll.
 */
class DetectorTouchListener implements View.OnTouchListener {
	final ClassicAppPicker picker;
	final GestureDetector detector;

	DetectorTouchListener(ClassicAppPicker picker, GestureDetector detector) {
		this.picker = picker;
		this.detector = detector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}
}
