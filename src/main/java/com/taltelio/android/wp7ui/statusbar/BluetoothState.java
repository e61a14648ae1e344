package com.taltelio.android.wp7ui.statusbar;

/**
 * Immutable Bluetooth snapshot: whether the adapter is on.
 */
public final class BluetoothState {
	private final boolean enabled;
		public boolean isEnabled() { return enabled; }

	public BluetoothState(boolean enabled) {
		this.enabled = enabled;
	}
}
