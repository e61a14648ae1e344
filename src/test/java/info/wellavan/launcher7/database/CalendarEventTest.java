/*
 * Checks how calendar events are loaded against a fake calendar provider registered under the
 * "com.android.calendar" authority. The provider reads the begin and end of the queried range from
 * the URI path and returns only the rows that overlap it. The test expects the loader to drop the
 * event outside its window and to order the rest with all-day events first, then by start time.
 */
package info.wellavan.launcher7.database;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CalendarEventTest {

    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 60 * 60 * 1000L;
    /**
     * A fixed instant in epoch milliseconds, so every row and assertion is relative to the same
     * "now".
     */
    static final long NOW = 1_800_000_000_000L;

    /** The host's calendar: instances/when/<begin>/<end> gives the instances overlapping that range. */
    public static class Instances extends ContentProvider {
        // title, eventLocation, allDay, begin, end
        final Object[][] rows = {
                { "Lunch", "Canteen", 0, NOW + 3 * HOUR, NOW + 4 * HOUR },
                { "Next week", "", 0, NOW + 170 * HOUR, NOW + 171 * HOUR },
                { "Stand-up", "Room 2", 0, NOW + HOUR, NOW + 2 * HOUR },
                { "Holiday", null, 1, NOW - 2 * HOUR, NOW + 22 * HOUR },
        };

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<String> path = uri.getPathSegments();
            // Path segments are "instances", "when", begin, end, so indices 2 and 3 hold the range
            // bounds in milliseconds.
            long begin = Long.parseLong(path.get(2)), end = Long.parseLong(path.get(3));
            MatrixCursor c = new MatrixCursor(new String[] { "title", "eventLocation", "allDay", "begin", "end" });
            for (Object[] row : rows) {
                // An instance overlaps the range when it starts before the range ends and ends
                // after the range begins; for example, Holiday, from NOW - 2h to NOW + 22h,
                // overlaps any range that starts at NOW.
                if ((Long) row[3] < end && (Long) row[4] > begin)
                    c.addRow(row);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void todaysEventsAreLoadedAllDayFirstThenByStart() {
        Robolectric.setupContentProvider(Instances.class, "com.android.calendar");
        ArrayList<CalendarEvent> events = new ArrayList<CalendarEvent>();

        CalendarEvent.loadEvents(RuntimeEnvironment.getApplication(), events, NOW, 1, 1, new AtomicInteger(1));

        // Only three events come back, so the "Next week" row at NOW + 170h falls outside the
        // range the loader asked for.
        assertEquals(3, events.size());
        // Holiday starts before Stand-up yet is first only as the all-day event; the timed ones
        // follow by start, Stand-up at +1h and then Lunch ending at +4h.
        assertEquals("Holiday", events.get(0).title);
        assertEquals(true, events.get(0).allDay);
        assertEquals("Stand-up", events.get(1).title);
        assertEquals("Room 2", events.get(1).location);
        assertEquals(NOW + 4 * HOUR, events.get(2).endTime);
    }
}
