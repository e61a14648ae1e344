/*
 * Host view that detects long presses itself while the widget's children keep handling touches. A
 * down event posts a LongPressCheck after the system long-press timeout, and an up or cancel
 * removes it.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class LongPressWidgetView extends AppWidgetHostView {
	boolean longPressFired;
	private LongPressCheck pendingCheck;

	public LongPressWidgetView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// After a long press fires, the next event is intercepted so the children get a cancel.
		// The flag is reset, so only that one event is taken.
		if (longPressFired) {
			longPressFired=false;
			return true;
		} else
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startLongPress();

					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longPressFired=false;
					if (pendingCheck != null) 
						removeCallbacks(pendingCheck);
					break;
			}
		return false;
	}

	private void startLongPress() {
		longPressFired=false;
		if (pendingCheck == null) 
			pendingCheck = new LongPressCheck(this);
		pendingCheck.captureAttachCount();
		postDelayed(pendingCheck, ViewConfiguration.getLongPressTimeout());
	}

	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		longPressFired=false;
		if (pendingCheck != null) 
			removeCallbacks(pendingCheck);
	}

	/**
	 * Declared here so that LongPressCheck, in this package, may read it.
	 */
	@Override
	protected int getWindowAttachCount() {
		return super.getWindowAttachCount();
	}
}
