package com.taltelio.android.wp7ui.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable Wi-Fi snapshot: whether Wi-Fi is on, and the signal level from 0 to 4.
 */
public final class WifiState implements Parcelable {
	private final boolean enabled;

	private final int level;

	public WifiState(boolean enabled, int level) {
		this.enabled = enabled;
		this.level = level;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them.
	 */
	WifiState(Parcel parcel) {
		enabled = parcel.readInt() == 1;
		level = parcel.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(enabled ? 1 : 0);
		parcel.writeInt(level);
	}

	public static final Parcelable.Creator CREATOR = new WifiStateCreator();
}
