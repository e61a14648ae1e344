/*
 * Registers HostProvider under the "call_log" and "sms" authorities, so the start screen's
 * counters read known rows from in-memory tables. It then adds a phone tile and a messaging tile
 * to a reopened TileDatabase, starts the screen, and checks each tile's pendingState. The provider
 * answers only query, while insert, delete, update and getType return null or 0.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import info.wellavan.launcher7.database.TileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class CountersTest {

    /** The host's call log (calls) and SMS inbox (inbox), a table each. */
    public static class HostProvider extends ContentProvider {
        /**
         * In-memory database created in onCreate from a null path; it lives as long as the
         * provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("create table calls (type integer, new integer)");
            // Two rows have type 3 and new 1, matching the phone tile's expected count of 2; the
            // row with new 0 and the row with type 1 are left out of it.
            db.execSQL("insert into calls values (3, 1), (3, 1), (3, 0), (1, 1)");
            db.execSQL("create table inbox (read integer)");
            // Three rows have read 0, matching the messaging tile's expected count of 3.
            db.execSQL("insert into inbox values (0), (0), (0), (1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table name is the URI's last path segment, so a URI ending in "calls" or "inbox"
            // reads that table; no grouping or having clause is passed.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) { return null; }
        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone tile counts the missed calls not yet seen, the messaging tile the unread messages. */
    @Test
    public void tilesCountMissedCallsAndUnreadMessages() throws Exception {
        Robolectric.buildContentProvider(HostProvider.class).create("call_log");
        Robolectric.buildContentProvider(HostProvider.class).create("sms");
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        TileDatabase.getInstance(app).closeDatabase();
        TileDatabase db = TileDatabase.getInstance(app);
        db.insertTile(1, 1, "Phone", 0, 1, "org.example.phone.Main", "org.example.phone", null);
        db.insertTile(0, 2, "Messaging", 0, 2, "org.example.sms.Main", "org.example.sms", null);
        StartScreenTest test = new StartScreenTest();
        test.start();
        // Asserted right after start, so the counts must already be in place when start returns.
        assertEquals(2, test.tile("Phone").pendingState);
        assertEquals(3, test.tile("Messaging").pendingState);
    }
}
