package com.taltelio.android.wp7ui.statusbar;

public class SignalStrength2 {

	/**
	 * This method converts a signal strength to a signal level between
	 * 0 and 4 (4 bars). The value is divided by 100 and compared against
	 * the cutoffs -93, -80, -70 and -60.
	 * 
	 * @param signalStrength The signal strength.
	 * 
	 * @return The signal level between 0 and 4.
	 */
	public static final int getSignalLevel(int signalStrength) {
		// Integer division truncates toward zero, so -7550 becomes -75, which gives level 2.
		signalStrength /= 100;
		int level = 0;

		if (signalStrength >= -93) {
			if (signalStrength < -80) {
				level = 1;
			} else if (signalStrength < -70) {
				level = 2;
			} else if (signalStrength < -60) {
				level = 3;
			} else if (-60 <= signalStrength &&
					   signalStrength <= 0) {
				level = 4;
			}
		}

		return level;
	}

}
