package com.taltelio.android.wp7ui.statusbar;

/**
 * Immutable ringer snapshot: AudioManager's ringer mode.
 */
public final class RingerState {
	private final int ringerMode;
		public int getRingerMode() { return ringerMode; }

	public RingerState(int ringerMode) {
		this.ringerMode = ringerMode;
	}
}
