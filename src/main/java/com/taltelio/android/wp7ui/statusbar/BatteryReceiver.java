package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the last battery or power broadcast for BatteryListener and schedules a notify.
 */
final class BatteryReceiver extends BroadcastReceiver {

	final BatteryListener listener;

	BatteryReceiver(final BatteryListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		listener.lastIntent = intent;
		listener.scheduleNotify();
	}
}
