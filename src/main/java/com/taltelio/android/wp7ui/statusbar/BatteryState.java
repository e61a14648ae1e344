/*
 * Immutable snapshot of battery percent, charging and low-battery status that can travel through a
 * Parcel as three ints.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

public final class BatteryState
implements Parcelable, Cloneable {
	/**
	 * Marks a missing reading; BatteryListener uses it as the default for absent intent extras.
	 */
	public static final int UNAVAILABLE = -2;
	
	private final int percent;
		public int getPercent() { return percent; }
	
	private final boolean charging;
		public boolean isCharging() { return charging; }
	
	private final boolean okay;
		public boolean isOkay() { return okay; }
	
	public BatteryState(int percent, boolean charging, boolean okay) {
		this.percent = percent;
		this.charging = charging;
		this.okay = okay;
	}
	
	/**
	 * Reads the fields in the same order writeToParcel writes them, with booleans stored as 1 or
	 * 0.
	 */
	BatteryState(Parcel parcel) {
		percent = parcel.readInt();
		charging = (parcel.readInt() == 1) ? true : false;
		okay = (parcel.readInt() == 1) ? true : false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(percent);
		parcel.writeInt(charging ? 1 : 0);
		parcel.writeInt(okay ? 1 : 0);
	}
	
	public static final Parcelable.Creator<BatteryState>
			CREATOR = new BatteryStateCreator();
	
	@Override
	public String toString() {
		return getClass().getName() + '@' + Integer.toHexString(hashCode());
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
	/**
	 * Example: percent 50, charging and not okay gives (186+50)*31 = 7316, then (7316+1)*31 =
	 * 226827, then +0.
	 */
	@Override
	public int hashCode() {
		int result = 186;
		
		result += this.percent;
		result *= 31;
		
		result += this.charging ? 1 : 0;
		result *= 31;
		
		result += this.okay ? 1 : 0;
		
		return result;
	}
	
	/**
	 * Two distinct objects count as equal when their hashCode values match.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean equals = this == obj ? true : false;
		
		if(!equals && obj instanceof BatteryState)
			equals = hashCode() == ((BatteryState)obj).hashCode();

		return equals;
	}
}
