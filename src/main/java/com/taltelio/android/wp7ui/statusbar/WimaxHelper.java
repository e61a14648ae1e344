package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * WiMAX access for PhoneListener. Only vendor builds have it: the framework's config_wimaxEnabled
 * flag and a "wimax" system service, both reached by name.
 */
@SuppressWarnings("deprecation")
final class WimaxHelper {

	private final Object manager;

	WimaxHelper(final Context context) {
		manager = isSupported() ? context.getSystemService("wimax") : null;
	}

	static boolean isSupported() {
		final int id = Resources.getSystem().getIdentifier("config_wimaxEnabled", "bool", "android");
		try {
			return id != 0 && Resources.getSystem().getBoolean(id);
		} catch (Resources.NotFoundException e) {
			return false;
		}
	}

	boolean isEnabled() {
		if (manager == null) return false;
		try {
			final Method method = manager.getClass().getMethod("isWimaxEnabled");
			return (Boolean) method.invoke(manager);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Maps an RSSI in dBm to a level from 0 to numLevels - 1.
	 */
	int computeSignalLevel(final int rssi, final int numLevels) {
		return WifiManager.calculateSignalLevel(rssi, numLevels);
	}
}
