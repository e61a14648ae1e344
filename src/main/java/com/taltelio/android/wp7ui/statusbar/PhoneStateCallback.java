/*
 * Feeds telephony events into its PhoneListener. A signal change picks an LTE, CDMA/EVDO or GSM
 * level and stores it as a percentage, and each of the five callbacks ends by scheduling a notify.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;

/**
 * Telephony callbacks of a PhoneListener. The signal level (0 to 5) is stored as a percentage;
 * every callback schedules a notify.
 */
@SuppressWarnings("deprecation")
final class PhoneStateCallback extends PhoneStateListener {

	final PhoneListener listener;

	PhoneStateCallback(final PhoneListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSignalStrengthsChanged(final SignalStrength signal) {
		final int level;
		// LTE is tested first, so a reading that also passes the CDMA test uses the LTE level. The
		// listener's isEvdo chooses between the EVDO and CDMA levels.
		if (PhoneListener.isLteSignal(signal))
			level = PhoneListener.getLteSignalLevel(signal);
		else if (PhoneListener.isCdmaSignal(signal))
			level = listener.isEvdo() ?
					PhoneListener.getEvdoSignalLevel(signal) :
					PhoneListener.getCdmaSignalLevel(signal);
		else
			level = Math.max(PhoneListener.getBestSignalLevel(signal),
					PhoneListener.getSignalLevel(signal));

		// Level 3 gives 60; level 5 gives 100.
		listener.signalStrength = level * 20;
		listener.scheduleNotify();
	}

	@Override
	public void onServiceStateChanged(final ServiceState serviceState) {
		listener.scheduleNotify();
	}

	@Override
	public void onCallStateChanged(final int state, final String incomingNumber) {
		listener.scheduleNotify();
	}

	@Override
	public void onDataConnectionStateChanged(final int state, final int networkType) {
		listener.scheduleNotify();
	}

	@Override
	public void onDataActivity(final int direction) {
		listener.scheduleNotify();
	}
}
