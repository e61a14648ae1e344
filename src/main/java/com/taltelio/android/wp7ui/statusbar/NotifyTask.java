package com.taltelio.android.wp7ui.statusbar;

/**
 * Posted by StateListener.scheduleNotify: notifies the observers while the listener is enabled.
 */
final class NotifyTask implements Runnable {

	final StateListener<?> listener;

	NotifyTask(final StateListener<?> listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (listener.enabled)
			listener.notifyListeners();
	}
}
