/*
 * Rebuilds WifiState objects from a parcel and makes typed arrays for them; the untyped creator
 * methods delegate to the typed ones.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.os.Parcel;
import android.os.Parcelable;

class WifiStateCreator implements Parcelable.Creator {

    public Object createFromParcel(final Parcel in) {
        return readFromParcel(in);
    }

    public WifiState readFromParcel(final Parcel in) {
        return new WifiState(in);
    }

    public Object[] newArray(final int itemCount) {
        return createArray(itemCount);
    }

    public WifiState[] createArray(final int itemCount) {
        return new WifiState[itemCount];
    }

}
