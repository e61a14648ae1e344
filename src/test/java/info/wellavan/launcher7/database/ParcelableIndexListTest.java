/*
 * Round-trips a three-entry jump list through a Parcel and checks that names and counts come back
 * at their positions.
 */
package info.wellavan.launcher7.database;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelableIndexListTest {

    @Test
    public void jumpListCrossesAParcel() {
        ParcelableIndexList list = new ParcelableIndexList();
        for (String letter : new String[] { "a", "m", "z" }) {
            ValueHolder v = new ValueHolder();
            v.setName(letter);
            // The count is the letter's distance from 'a', so a = 0, m = 12 and z = 25.
            v.setCount(letter.charAt(0) - 'a');
            list.add(v);
        }
        Parcel parcel = Parcel.obtain();
        list.writeToParcel(parcel, 0);
        // The parcel's position is at the end after writing, so it is rewound to 0 before CREATOR
        // reads from it.
        parcel.setDataPosition(0);
        ParcelableIndexList read = (ParcelableIndexList) ParcelableIndexList.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(3, read.size());
        assertEquals("m", read.get(1).getName());
        assertEquals(12, read.get(1).getCount());
        assertEquals(25, read.get(2).getCount());
    }
}
