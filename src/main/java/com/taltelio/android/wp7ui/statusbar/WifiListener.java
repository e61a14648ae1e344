/*
 * Watches Wi-Fi state, signal-strength and network broadcasts through a receiver registered with
 * the application's AppRegistry. notifyChange reads WifiManager and publishes a new WifiState to
 * the observers.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.taltelio.android.wp7ui.app.AppRegistry;

/**
 * Publishes whether Wi-Fi is on and its signal level, on each Wi-Fi broadcast while listening.
 */
@SuppressWarnings("deprecation")
public class WifiListener extends StateListener<WifiState> {

	private static final IntentFilter filter;
	static {
		filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	}

	private final AppRegistry app;
	private final WifiManager wifiManager;
	private final BroadcastReceiver receiver = new WifiReceiver(this);

	boolean listening = true;

	public WifiListener(Context context) {
		// Throws ClassCastException unless the application object is an AppRegistry.
		app = (AppRegistry) context.getApplicationContext();
		wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		refresh();
	}

	@Override
	protected void refresh() {
		// refresh may run more than once; under AppRegistry's contract the receiver is registered
		// only once for the WifiListener.class key.
		app.registerReceiver(WifiListener.class, receiver, filter);
	}

	void notifyChange() {
		final boolean enabled = wifiManager != null && wifiManager.isWifiEnabled();
		// The level, 0 to 4, is worked out from the RSSI only while Wi-Fi is on; with Wi-Fi off or
		// no manager, the state is off with level 0.
		state = new WifiState(enabled, enabled ?
				WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5) : 0);
		notifyListeners();
	}
}
