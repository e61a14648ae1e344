package com.taltelio.android.wp7ui.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * The application's registry of the status bar's receivers and phone listeners. Each is
 * registered once for its key, however often it is asked.
 */
public interface AppRegistry {
	public void registerReceiver(Class<?> key, BroadcastReceiver receiver, IntentFilter filter);

	public void registerListener(TelephonyManager manager, PhoneStateListener listener);
}
