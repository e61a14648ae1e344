/*
 * Rebuilds BatteryState objects from a Parcel and makes typed arrays for them, for Parcelable
 * unmarshalling.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of BatteryState.
 */
class BatteryStateCreator implements Parcelable.Creator<BatteryState> {

    public BatteryState createFromParcel(final Parcel in) {
        return new BatteryState(in);
    }

    /**
     * The array's slots start as null.
     */
    public BatteryState[] newArray(final int itemCount) {
        return new BatteryState[itemCount];
    }

}
