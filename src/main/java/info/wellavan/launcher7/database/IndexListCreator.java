/*
 * Rebuilds a ParcelableIndexList from a Parcel for Android's parceling, with createFromParcel
 * delegating to createIndexList.
 */
package info.wellavan.launcher7.database;

import android.os.Parcel;
import android.os.Parcelable;

class IndexListCreator implements Parcelable.Creator
{

	@Override
	public Object createFromParcel(Parcel source)
	{
		return createIndexList(source);
	}
	
	public ParcelableIndexList createIndexList(Parcel source){
		return new ParcelableIndexList(source);
	}

	@Override
	public Object[] newArray(int size)
	{
		return new Object[0];
	}

}
