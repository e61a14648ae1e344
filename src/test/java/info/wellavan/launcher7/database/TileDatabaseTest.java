/*
 * Tests the tile database against a fresh database per test. The first test writes one tile of
 * each kind, some through createTile and the rest as stored rows by kind number, and checks the
 * tile class each row becomes. Other tests cover moving tiles, saving each settings flag, folders,
 * and exporting tiles to text and importing them back. readAll gathers the visible tiles through a
 * cursor, in the order the query returns them.
 */
package info.wellavan.launcher7.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import info.wellavan.launcher7.StartScreenTest;
import info.wellavan.launcher7.tiles.AppTile;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.tiles.CalendarTile;
import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.GmailTile;
import info.wellavan.launcher7.tiles.ImageTile;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.PictureTile;
import info.wellavan.launcher7.tiles.ShortcutTile;
import info.wellavan.launcher7.tiles.SwipeTile;
import info.wellavan.launcher7.tiles.TextTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WebTile;
import info.wellavan.launcher7.tiles.WebTile2;
import info.wellavan.launcher7.tiles.WideWebTile;
import info.wellavan.launcher7.tiles.WidgetTile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TileDatabaseTest {

    private Context context;
    private TileDatabase db;

    @Before
    public void openFreshDatabase() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh database for each test, so tiles from one test never show up in another.
        db = StartScreenTest.freshDatabase(context);
    }

    /**
     * Reads each visible tile with readTile and closes the cursor; tiles come back in position
     * order, not insert order, as the position test shows.
     */
    private List<Tile> readAll() {
        List<Tile> tiles = new ArrayList<Tile>();
        Cursor cursor = db.queryVisibleTiles();
        while (cursor.moveToNext()) {
            tiles.add(db.readTile(cursor));
        }
        cursor.close();
        return tiles;
    }

    @Test
    public void everyTileKindIsStoredAndReadBackAsItsKind() {
        // The kinds the tile chooser creates go through createTile, the others are stored rows.
        db.createTile(null, 0, 0, 0, "Phone", "a.Dialer", "a.phone", "", "appicon", "", "phone", null, 0xFF112233);
        // The first two arguments are column and row, so the nine tiles take positions from (0,0)
        // to (1,5) in row order.
        db.createTile(null, 1, 0, 0, "Messages", "a.Sms", "a.sms", "", "appicon", "", "sms", null, 0xFF112233);
        db.createTile(null, 0, 1, 0, "Gmail", "a.Gmail", "a.gm", "", "appicon", "", "gmail", null, 0xFF112233);
        db.createTile(null, 1, 1, 0, "Browser", "a.Browser", "a.web", "file:///android_asset/myicons/IE.png", "appicon", "", "", null, 0xFF112233);
        db.createTile(null, 0, 2, 0, "Hub", "a.Hub", "a.hub", "file:///android_asset/myicons/Hub.png", "uri", "hub", "", null, 0xFF112233);
        db.createTile(null, 0, 3, 0, "Videos", "a.Video", "a.video", "file:///android_asset/myicons/Videos2x1.png", "uri", "hub", "barlesshub", null, 0xFF112233);
        // The hub whose long array is non-null becomes a CalendarTile, unlike the otherwise
        // similar Hub row.
        db.createTile(null, 0, 4, 0, "Agenda", "a.Cal", "a.cal", "", "uri", "hub", "", new long[] {3}, 0xFF112233);
        db.createTile(null, 0, 5, 0, "Tall", "a.Tall", "a.tall", "content://pics/1", "uri", "verticalhub", "", null, 0xFF112233);
        db.createTile(null, 1, 5, 0, "Note", "a.Note", "a.note", "content://pics/2", "uri", "", "bitmap", null, 0xFF112233);
        // Kind numbers written directly as rows, each read back as the class at the same place in
        // the expected list after the nine created tiles.
        int[] storedKinds = {3, 4, 6, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
        for (int i = 0; i < storedKinds.length; i++) {
            // Stored tile i sits at column i % 2, row 6 + i, below the created ones; the last, i =
            // 14, lands at column 0, row 20.
            db.insertTile(i % 2, 6 + i, "Kind " + storedKinds[i], 0, storedKinds[i], "a.Act" + i, "a.pkg" + i, "");
        }

        // Kinds 3 and 4 both give AppTile, and the widget kinds 13 to 16 alternate between
        // WidgetTile and TileWidget.
        List<Class<?>> expected = Arrays.<Class<?>>asList(PhoneTile.class, AppTile2.class, GmailTile.class, ShortcutTile.class,
                AppTile.class, AppTile.class, CalendarTile.class, ImageTile.class, TextTile.class,
                AppTile.class, AppTile.class, ContactMosaicView.class, WidgetTile.class, TileWidget.class, WidgetTile.class,
                TileWidget.class, FolderTile.class, WebTile.class, WideWebTile.class, WebTile2.class, MailTile.class,
                ContactTile.class, SwipeTile.class, PictureTile.class);
        List<Tile> tiles = readAll();
        assertEquals(expected.size(), tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            // The title is the failure message, so a wrong class names the tile that was read
            // wrongly.
            assertSame(tiles.get(i).title, expected.get(i), tiles.get(i).getClass());
        }
        Tile phone = tiles.get(0);
        assertEquals("Phone", phone.title);
        assertEquals("a.Dialer", phone.getActivityName());
        assertEquals("a.phone", phone.getPackageName());
        // The label "appicon" passed to createTile is read back in brackets.
        assertEquals("[appicon]", phone.getShortcutLabel());
        phone.loadTileColor(context);
        assertEquals(0xFF112233, phone.getTileColor());
        assertTrue(((AppTile) tiles.get(4)).initMatrices());
        // Hub and Videos are both AppTile yet differ on initMatrices; the Videos tile keeps its
        // icon path as its label.
        assertFalse(((AppTile) tiles.get(5)).initMatrices());
        assertEquals("file:///android_asset/myicons/Videos2x1.png", tiles.get(5).getShortcutLabel());
        // Index 23 is the last stored kind, 24, so its position and activity show the values from
        // i = 14.
        Tile stored = tiles.get(23);
        assertEquals(0, stored.column);
        assertEquals(20, stored.row);
        assertEquals("a.Act14", stored.getActivityName());

        // The picture hub's data is its list of pictures.
        PictureTile pictures = (PictureTile) stored;
        ArrayList<Uri> uris = new ArrayList<Uri>(Arrays.asList(Uri.parse("content://pics/7"), Uri.parse("content://pics/8")));
        // The URI list written through the tile must come back equal and in the same order.
        pictures.writeUriList(context, uris);
        assertEquals(uris, pictures.readUriList(context));
    }

    @Test
    public void updatedPositionsAreReadBack() {
        db.insertTile(0, 0, "A", 0, 5, "a.A", "a", "");
        db.insertTile(1, 0, "B", 0, 1, "a.B", "b", "");
        List<Tile> tiles = readAll();
        // A moves to (1,3) and B to (0,2), so after saving, B sorts ahead of A even though A was
        // inserted first.
        tiles.get(0).column = 1;
        tiles.get(0).row = 3;
        tiles.get(1).column = 0;
        tiles.get(1).row = 2;
        db.updateTilePositions(tiles);

        List<Tile> read = readAll();
        assertEquals("B", read.get(0).title);
        assertEquals(0, read.get(0).column);
        assertEquals(2, read.get(0).row);
        assertEquals("A", read.get(1).title);
        assertEquals(1, read.get(1).column);
        assertEquals(3, read.get(1).row);
    }

    /**
     * Every boolean setting by field name, read and written through reflection in the test below.
     */
    private static final String[] FLAGS = {"fullScreen", "wp7Statusbar", "transparentBar", "blackIcons", "showCharge",
            "appDrawerStatusbar", "lockLayout", "correctSizeTiles", "systemFont", "homeKeyAnimation", "staticBackground",
            "animateWhileScrolling", "wp7Margin", "disableActionFolder", "landscapeEnabled", "showTitles", "showLabels",
            "noAppDrawerTiles", "hideSearch", "disableJumpChars", "disableIcons", "closeFolders", "lightWallpaper"};

    @Test
    public void eachSettingIsSavedAndReadBackInItsOwnPlace() throws Exception {
        // A new database holds the legacy "on": the status bar shows.
        assertFalse(db.loadSettings().fullScreen);

        // Each flag is saved alone and all the others must read back false; two flags sharing a
        // stored place would break this.
        for (String flag : FLAGS) {
            Settings2 settings = new Settings2();
            Settings2.class.getField(flag).setBoolean(settings, true);
            db.saveSettings(settings);
            Settings2 read = db.loadSettings();
            for (String other : FLAGS) {
                assertEquals(flag + " saved, " + other + " read", flag.equals(other), Settings2.class.getField(other).getBoolean(read));
            }
        }

        Settings2 settings = new Settings2();
        settings.background = "wallpaper";
        settings.themeColor = 0xFF1BA1E2;
        settings.showNotifys = "no";
        settings.animStyle = "fade";
        settings.animationSpeed = 450;
        settings.drawerType = 1;
        settings.rotation = true;
        settings.overscroll = true;
        settings.drawerColumns = 4;
        settings.drawerColumnsLandscape = 7;
        db.saveSettings(settings);
        Settings2 read = db.loadSettings();
        assertEquals("wallpaper", read.background);
        // useWallpaper is never set here; it is worked out from the background value "wallpaper".
        assertTrue(read.useWallpaper);
        assertEquals(0xFF1BA1E2, read.themeColor);
        assertEquals("no", read.showNotifys);
        assertEquals("fade", read.animStyle);
        assertEquals(450, read.animationSpeed);
        assertEquals(1, read.drawerType);
        assertTrue(read.rotation);
        assertTrue(read.overscroll);
        assertEquals(4, read.drawerColumns);
        assertEquals(7, read.drawerColumnsLandscape);
    }

    @Test
    public void foldersAreSavedAndReadBack() {
        FolderItem add = new FolderItem();
        // An add item is not a real folder, so only the two folders after it come back.
        add.isAddItem = true;
        FolderItem games = new FolderItem();
        games.id = 1234L;
        games.name = "Games";
        games.contents = new ArrayList<FolderContent>();
        FolderContent chess = new FolderContent();
        chess.appName = "org.chess.Board";
        chess.pkgName = "org.chess";
        chess.displayName = "Chess";
        games.contents.add(chess);
        FolderItem empty = new FolderItem();
        empty.id = 99L;
        empty.name = "Empty";
        // A folder with no contents is still saved and comes back with an empty list.
        empty.contents = new ArrayList<FolderContent>();
        db.saveFolders(context, Arrays.asList(add, games, empty));

        List<FolderItem> read = db.loadFolders(context);
        assertEquals(2, read.size());
        assertEquals(1234L, read.get(0).id);
        assertEquals("Games", read.get(0).name);
        assertEquals("Chess", read.get(0).contents.get(0).displayName);
        assertEquals("org.chess.Board", read.get(0).contents.get(0).appName);
        assertEquals("org.chess", read.get(0).contents.get(0).pkgName);
        assertEquals("Empty", read.get(1).name);
        assertTrue(read.get(1).contents.isEmpty());
    }

    @Test
    public void tilesOfBothOrientationsComeBackFromTheTextBackup() throws Exception {
        db.insertTile(0, 0, "Music", 0, 11, "a.Music", "a.music", "file:///android_asset/myicons/Music2x1.png");
        // The final true stores this Phone tile as a landscape tile at column 2, row 1.
        db.insertTileRow(2, 1, "Phone", 0, 1, "a.Dialer", "a.phone", null, true);
        List<Tile> tiles = new ArrayList<Tile>();
        db.loadTilesFromDb(tiles);
        StringWriter text = new StringWriter();
        BufferedWriter out = new BufferedWriter(text);
        for (Tile tile : tiles) {
            // Each tile writes its own text record to the shared writer, one after another.
            tile.export(out);
        }
        out.close();

        // The tiles are cleared, so anything found after import must have come from the text.
        db.clearTiles();
        assertTrue(db.hasNoTiles());
        // The version header is put in front of the exported text and read off before importing;
        // importTile then reads one tile at a time and returns false at the end.
        BufferedReader in = new BufferedReader(new StringReader("TILEDB VERSION 1\n" + text));
        in.readLine();
        while (Tile.importTile(context, in)) {
        }
        List<Tile> read = new ArrayList<Tile>();
        db.loadTilesFromDb(read);
        assertEquals(2, read.size());
        // The imported Music tile is an AppTile for which initMatrices is false, and its label is
        // its icon path.
        assertFalse(((AppTile) read.get(0)).initMatrices());
        assertEquals("file:///android_asset/myicons/Music2x1.png", read.get(0).getShortcutLabel());
        assertTrue(read.get(1) instanceof PhoneTile);
        assertTrue(read.get(1).landscape);
        assertEquals(2, read.get(1).column);
        assertEquals("a.Dialer", read.get(1).getActivityName());
        // The Phone tile was written with a null label, and that null survives the text backup.
        assertEquals(null, read.get(1).getShortcutLabel());
    }
}
