/*
 * Delayed task that performs a long click only if the view is still attached and focused, was not
 * reattached since the press began, and has not fired yet.
 */
package info.wellavan.launcher7.widgets;

class LongPressCheck implements Runnable {
	private int attachCount;
	final LongPressWidgetView view;

	LongPressCheck(LongPressWidgetView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.getParent() != null && view.hasWindowFocus() && attachCount == view.getWindowAttachCount() && !view.longPressFired)
			if (view.performLongClick())
				view.longPressFired = true;
	}

	public void captureAttachCount() {
		attachCount = view.getWindowAttachCount();
	}

}
