package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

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
public class StartScreenCountersTest {

    /** The host's call log (content://call_log/calls) and SMS inbox (content://sms/inbox), one table per path. */
    public static class Host extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calls (type INTEGER, new INTEGER)");
            db.execSQL("CREATE TABLE inbox (read INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            db.insert(uri.getLastPathSegment(), null, values);
            return uri;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Two new missed calls among other calls, three unread messages among read ones. */
    @Test
    public void phoneAndMessagingTilesShowTheHostsCounts() throws Exception {
        Host calls = Robolectric.setupContentProvider(Host.class, "call_log");
        Host sms = Robolectric.setupContentProvider(Host.class, "sms");
        int[][] log = {{CallLog.Calls.MISSED_TYPE, 1}, {CallLog.Calls.MISSED_TYPE, 1},
            {CallLog.Calls.MISSED_TYPE, 0}, {CallLog.Calls.INCOMING_TYPE, 1}};
        for (int[] call : log) {
            ContentValues v = new ContentValues();
            v.put("type", call[0]);
            v.put("new", call[1]);
            calls.insert(CallLog.Calls.CONTENT_URI, v);
        }
        for (int read : new int[] {0, 0, 0, 1}) {
            ContentValues v = new ContentValues();
            v.put("read", read);
            sms.insert(Uri.parse("content://sms/inbox"), v);
        }
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        TileDatabase.getInstance(app).closeDatabase();
        TileDatabase db = TileDatabase.getInstance(app);
        db.insertTile(1, 1, "Phone", 0, 1, "org.example.phone.Main", "org.example.phone", "[appicon]");
        db.insertTile(0, 2, "Messaging", 0, 2, "org.example.sms.Main", "org.example.sms", "[appicon]");

        new StartScreenTest().start();
        int phone = -1, messaging = -1;
        for (Tile t : LauncherState.mainView.getTiles()) {
            if (t instanceof PhoneTile)
                phone = t.pendingState;
            if (t instanceof AppTile2)
                messaging = t.pendingState;
        }
        assertEquals(2, phone);
        assertEquals(3, messaging);
    }
}
