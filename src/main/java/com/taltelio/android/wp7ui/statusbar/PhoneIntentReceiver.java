/*
 * Routes telephony broadcasts to its PhoneListener by action: WiMAX/4G actions match by substring,
 * while the dBm and background-data actions match exactly.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Hands PhoneListener's broadcasts to it: WiMAX actions, CyanogenMod's dBm signal and the
 * background-data setting. Every broadcast schedules a notify.
 */
@SuppressWarnings("deprecation")
final class PhoneIntentReceiver extends BroadcastReceiver {

	final PhoneListener listener;

	PhoneIntentReceiver(final PhoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();

		// This is a substring test, checked first, so any action containing "wimax" or "FourG"
		// goes here and never reaches the later branches.
		if (action.contains("wimax") || action.contains("FourG")) {
			listener.handleWimaxIntent(intent);
		} else if ("com.cyanogenmod.intent.action.DBM_SIGNAL_CHANGED".equals(action)) {
			listener.handleDbmIntent(intent);
		} else if (ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED.equals(action)) {
			final ConnectivityManager manager = (ConnectivityManager)
					context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A missing connectivity service counts as data disabled.
			listener.dataEnabled = manager != null && manager.getBackgroundDataSetting();
		}

		// Runs for every action, including those that match no branch.
		listener.scheduleNotify();
	}
}
