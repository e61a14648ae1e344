/*
 * Turns Bluetooth adapter state-change broadcasts into a scheduled notify on the BluetoothListener
 * it was built with.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules a BluetoothListener notify when the adapter's state changes.
 */
final class BluetoothReceiver extends BroadcastReceiver {

	final BluetoothListener listener;

	BluetoothReceiver(final BluetoothListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Any other action is ignored, and the listener is not notified for it.
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
			listener.scheduleNotify();
	}
}
