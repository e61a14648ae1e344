/*
 * Runs on the listener's handler and, for each content change, refreshes the listener's time
 * before notifying it.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.database.ContentObserver;

final class TimeSettingsObserver extends ContentObserver {

	final TimeListener listener;

	public TimeSettingsObserver(final TimeListener listener) {
		super(listener.handler);
		this.listener = listener;
	}

	@Override
	public void onChange(final boolean selfChange) {
		listener.updateTime();
		listener.notifyChange();
	}
}
