package com.taltelio.android.wp7ui.widget;

/**
 * Removes the header's faded-out titles: last children go until the count the listener expects is left.
 */
final class RemoveLastChildRunnable implements Runnable {

	private final WPPivotHeader$FadeOutListener listener;

	RemoveLastChildRunnable(WPPivotHeader$FadeOutListener listener) {
		this.listener = listener;
	}

	public void run() {
		while (listener.container.getChildCount() > listener.expectedChildCount)
			listener.container.removeViewAt(listener.container.getChildCount() - 1);
	}
}
