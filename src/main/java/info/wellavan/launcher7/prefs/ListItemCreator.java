/*
 * Rebuilds PichubSettings$ListItem objects from a Parcel through their Parcel constructor and
 * allocates typed arrays of them.
 */
package info.wellavan.launcher7.prefs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for PichubSettings$ListItem, raw type for the Parcelable contract.
 */
class ListItemCreator implements Parcelable.Creator
{
    @Override
    public Object createFromParcel(Parcel source)
    {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }

    public PichubSettings$ListItem createItem(Parcel source)
    {
        return new PichubSettings$ListItem(source);
    }

    /**
     * The array slots start as null until the caller fills them.
     */
    public PichubSettings$ListItem[] createArray(int size)
    {
        return new PichubSettings$ListItem[size];
    }
}
