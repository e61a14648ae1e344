package info.wellavan.launcher7.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The letters of the jump list with the number of apps under each.
 */
public class ParcelableIndexList extends ArrayList<ValueHolder> implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new IndexListCreator();

	public ParcelableIndexList()
	{
	}

	public ParcelableIndexList(Parcel in)
	{
		int n = in.readInt();
		for (int i = 0; i < n; i++)
		{
			ValueHolder v = new ValueHolder();
			v.setName(in.readString());
			v.setCount(in.readInt());
			add(v);
		}
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(size());
		for (ValueHolder v : this)
		{
			dest.writeString(v.getName());
			dest.writeInt(v.getCount());
		}
	}
}
