/*
 * Only while the listener is listening, refreshes its time on time-zone broadcasts and sends a
 * change notification for every broadcast received.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeZoneReceiver extends BroadcastReceiver {

	final TimeListener listener;

	TimeZoneReceiver(final TimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		if (listener.listening && intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))
			listener.updateTime();

		if (listener.listening)
			listener.notifyChange();

	}
}
