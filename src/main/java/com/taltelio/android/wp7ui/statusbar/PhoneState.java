/*
 * Holds one reading of the phone's radio state for the status bar views: signal strength, network
 * type, call and data states, and the roaming, data-connected and airplane-mode flags. Every field
 * is final and is set once in the constructor.
 */
package com.taltelio.android.wp7ui.statusbar;

/**
 * Immutable phone snapshot built by PhoneListener. The signal strength runs from 0 to 100; the
 * network type constants copy TelephonyManager's.
 */
public final class PhoneState {
	/**
	 * networkType is stored as given, with no check against this list, so values outside 0 to 15
	 * pass through unchanged.
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_GPRS = 1;
	public static final int NETWORK_TYPE_EDGE = 2;
	public static final int NETWORK_TYPE_UMTS = 3;
	public static final int NETWORK_TYPE_CDMA = 4;
	public static final int NETWORK_TYPE_EVDO_0 = 5;
	public static final int NETWORK_TYPE_EVDO_A = 6;
	public static final int NETWORK_TYPE_1xRTT = 7;
	public static final int NETWORK_TYPE_HSDPA = 8;
	public static final int NETWORK_TYPE_HSUPA = 9;
	public static final int NETWORK_TYPE_HSPA = 10;
	public static final int NETWORK_TYPE_IDEN = 11;
	public static final int NETWORK_TYPE_EVDO_B = 12;
	public static final int NETWORK_TYPE_LTE = 13;
	public static final int NETWORK_TYPE_EHRPD = 14;
	public static final int NETWORK_TYPE_HSPAP = 15;

	private final int signalStrength;
		public int getSignalStrength() { return signalStrength; }

	private final int networkType;
		public int getNetworkType() { return networkType; }

	/**
	 * Call and data states are stored as passed, with no range check; callers decide which
	 * constant set they follow.
	 */
	private final int callState;
		public int getCallState() { return callState; }

	private final int dataState;
		public int getDataState() { return dataState; }

	private final boolean roaming;
		public boolean isNetworkRoaming() { return roaming; }

	private final boolean dataConnected;
		/**
		 * isMobile returns the dataConnected argument, not dataEnabled.
		 */
		public boolean isMobile() { return dataConnected; }

	/**
	 * Stored on its own: nothing here clears the signal or data fields when airplane mode is on.
	 */
	private final boolean airplaneModeOn;
		public boolean isAirplaneModeOn() { return airplaneModeOn; }

	/**
	 * The phone type, SIM state, data activity and data-enabled flag are read by no view: not kept.
	 */
	public PhoneState(int signalStrength, int phoneType, int simState, int networkType,
			int dataActivity, int callState, int dataState, boolean roaming,
			boolean dataEnabled, boolean dataConnected, boolean airplaneModeOn) {
		this.signalStrength = signalStrength;
		this.networkType = networkType;
		this.callState = callState;
		this.dataState = dataState;
		this.roaming = roaming;
		this.dataConnected = dataConnected;
		this.airplaneModeOn = airplaneModeOn;
	}
}
