/*
 * Adds each special tile kind through the start screen's tile menu and checks what the placed tile
 * does when launched or ticked. Setup installs StartScreenTest's apps, opens a fresh tile database
 * holding one two-app folder, and starts MainScreen as the home activity. Each test calls
 * openFromMenu and drives the settings activity built from the returned request intent. It then
 * calls deliver, which replays the lifecycle and the result into MainScreen, and finds the tile
 * with placed or waitFor in LauncherState.mainView. The fake Contacts and Calendar providers are
 * registered per test under the contacts and calendar authorities, so settings screens and tiles
 * read fixed rows.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import info.wellavan.launcher7.database.CalendarEvent;
import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.ContactTileSettings;
import info.wellavan.launcher7.prefs.FolderTileSettings;
import info.wellavan.launcher7.prefs.GenericTileEditor;
import info.wellavan.launcher7.prefs.PichubSettings;
import info.wellavan.launcher7.prefs.WebtileSettings;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.tiles.CalendarTile;
import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.PictureTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.WebTile;
import info.wellavan.launcher7.views.LauncherState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The special tiles as the start screen makes them: the tile menu opens a tile's settings screen,
 * its save button hands the result back to MainScreen, and the load task places the tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class SpecialTilesTest {

    /**
     * The colour painted into the contact photo. The people hub test scans rendered pixels for
     * this exact value, so it has to survive PNG encoding and drawing unchanged.
     */
    static final int PHOTO = 0xFFFF00FF;

    /** The host's contacts: contact 7, Ada Lovelace, with a magenta photo. */
    public static class Contacts extends ContentProvider {
        /**
         * Serves two shapes of answer. A URI whose last segment is photo gets one row with the PNG
         * bytes in data15. Any other URI gets contact 7's id and display name.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            if ("photo".equals(uri.getLastPathSegment())) {
                MatrixCursor c = new MatrixCursor(new String[] { "data15" });
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // An 8x8 bitmap filled with PHOTO and compressed to PNG. PNG is lossless, so the
                // decoded pixels keep exactly that colour.
                Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                photo.eraseColor(PHOTO);
                photo.compress(Bitmap.CompressFormat.PNG, 100, png);
                c.addRow(new Object[] { png.toByteArray() });
                return c;
            }
            // Projection, selection and arguments are ignored, so every non-photo query, whether a
            // lookup of contact 7 or a listing, sees this same single row.
            MatrixCursor c = new MatrixCursor(new String[] { "_id", "display_name" });
            c.addRow(new Object[] { "7", "Ada Lovelace" });
            return c;
        }

        /**
         * Only query is used by the tests. The other operations do nothing and return null, 0 or
         * true.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The host's calendar: one meeting an hour from now. */
    public static class Calendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The event starts one hour (3,600,000 ms) after the query runs, so it is upcoming
            // whenever the tile asks. It ends 30 minutes (1,800,000 ms) after that.
            long begin = System.currentTimeMillis() + 3600000L;
            MatrixCursor c = new MatrixCursor(new String[] { "title", "eventLocation", "allDay", "begin", "end" });
            // allDay 0 marks a timed event. Since no argument is read, every calendar query
            // returns this one row.
            c.addRow(new Object[] { "Stand-up", "Room 2", 0, begin, begin + 1800000L });
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Shares StartScreenTest's apps, so folder contents and picked components match the activities
     * install registers as package.Main.
     */
    static final String[][] APPS = StartScreenTest.APPS;
    /**
     * Kept so that deliver and openFromMenu can pause, restart and resume the same MainScreen
     * instance.
     */
    ActivityController<MainScreen> home;
    MainScreen screen;
    TileDatabase db;

    @Before
    public void start() throws Exception {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        // The mail service binding is registered before MainScreen is built, as StartScreenTest's
        // setup also does.
        StartScreenTest.bindMailService(app);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String[] a : APPS)
            StartScreenTest.install(pm, a[0], a[1]);
        // freshDatabase clears the shared instance, so this test works on its own application's
        // database and not on one an earlier test left open.
        db = StartScreenTest.freshDatabase(app);
        Settings2 settings = db.loadSettings();
        // Landscape off keeps the portrait pager. disableActionFolder false makes a folder tile
        // open FolderActivity; the popup test later turns it on.
        settings.landscapeEnabled = false;
        settings.disableActionFolder = false;
        db.saveSettings(settings);
        FolderItem folder = new FolderItem();
        // The folder settings screen is expected to offer this folder, since placeFolderTile
        // asserts id 42 and the name Tools.
        folder.id = 42;
        folder.name = "Tools";
        // Maps comes first and Mail second, so grid position 0 is Maps in both folder tests.
        folder.contents = new ArrayList<FolderContent>(Arrays.asList(content(APPS[1]), content(APPS[0])));
        db.saveFolders(app, Arrays.asList(folder));

        // the start screen shows its tiles while the first page is selected; a test before may
        // have left the app list showing in this static
        LauncherState.selectedIndex = 0;
        // The controller is kept after setup so later steps can drive pause, stop, restart and
        // resume on this activity.
        home = Robolectric.buildActivity(MainScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup();
        screen = home.get();
        // Polls up to 100 times until the main view reports systemReady. Sleeping gives loader
        // threads time to post, and idling runs what they posted.
        for (int i = 0; i < 100 && !LauncherState.mainView.systemReady; i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    static FolderContent content(String[] app) {
        // Builds a folder entry using the same package.Main activity name that install registers,
        // so launches match component().
        FolderContent c = new FolderContent();
        c.pkgName = app[0];
        c.appName = app[0] + ".Main";
        c.displayName = app[1];
        return c;
    }

    static ComponentName component(String[] app) {
        return new ComponentName(app[0], app[0] + ".Main");
    }

    void idle(long ms) {
        // Moves the main looper's clock forward by ms, running posted and delayed work that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The "add special tile" menu entry: MainScreen starts the tile's settings screen. */
    Intent openFromMenu(String kind) {
        // The listener picks the settings activity from the kind string and starts it for a result
        // on the start screen.
        new TileTypeListener(screen).onSelected(kind, 0);
        // Pausing and stopping puts the start screen behind the settings activity, so deliver can
        // bring it back with restart.
        home.pause().stop();
        // The whole request intent is returned. The settings activity is built from it, and
        // deliver uses it to match the result to the request.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * The settings screen's result goes back to MainScreen, which runs the tile's load task; the
     * start screen then comes back and brings its tiles in.
     */
    void deliver(Intent request, Activity settings) {
        // Fails at once if the settings screen's save button did not set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Restart, then the result, then resume follows Android's order on return:
        // onActivityResult arrives before onResume.
        home.restart();
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        home.resume();
        // Half a second of looper time for tile kinds whose load task finishes on the main thread.
        // Background ones use waitFor instead.
        idle(500);
    }

    /**
     * isInstance has already checked the type, so the unchecked cast does return a T.
     */
    @SuppressWarnings("unchecked")
    <T extends Tile> T placed(Class<T> kind) {
        // Returns the first tile of the kind in the main view's list, or null if none is there
        // yet.
        for (Tile t : LauncherState.mainView.getTiles())
            if (kind.isInstance(t))
                return (T) t;
        return null;
    }

    <T extends Tile> T waitFor(Class<T> kind) throws InterruptedException {
        // For tiles placed by background work. It retries up to 100 times with 20 ms sleeps and
        // looper steps, then returns whatever placed finds, which can still be null.
        for (int i = 0; i < 100 && placed(kind) == null; i++) {
            Thread.sleep(20);
            idle(20);
        }
        return placed(kind);
    }

    /**
     * Runs the whole folder-tile path and checks that the placed tile refers to folder 42, named
     * Tools.
     */
    FolderTile placeFolderTile() {
        Intent request = openFromMenu("folder");
        FolderTileSettings settings = Robolectric.buildActivity(FolderTileSettings.class, request).setup().get();
        // Gives the settings screen time to load its folder list before the save button is
        // clicked.
        idle(100);
        settings.findViewById(Id.foldertilebutton).performClick();
        deliver(request, settings);
        FolderTile tile = placed(FolderTile.class);
        assertEquals(42, tile.getFolderId());
        assertEquals("Tools", tile.title);
        return tile;
    }

    @Test
    public void folderTileOpensTheFolderWhoseAppStarts() {
        // With disableActionFolder off, launching starts FolderActivity rather than showing a
        // popup.
        placeFolderTile().launch();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderActivity.class.getName(), open.getComponent().getClassName());
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, open).setup().get();
        GridView grid = (GridView) folder.findViewById(Id.grid);
        // The grid holds the folder's two apps, and position 0 is Maps.
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(component(APPS[1]), shadowOf(folder).getNextStartedActivity().getComponent());
    }

    @Test
    public void folderPopupStartsAnAppAndItsEditorRenamesTheFolderAndChangesItsApps() {
        FolderTile tile = placeFolderTile();
        // Turns on disableActionFolder in the stored settings without restarting. The next
        // launches are expected to show the folder popup instead.
        Settings2 settings = db.loadSettings();
        settings.disableActionFolder = true;
        db.saveSettings(settings);

        tile.launch();
        // The popup is found through the application's record of the most recent popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((GridView) popup.getContentView().findViewById(Id.grid)).performItemClick(null, 0, 0);
        assertEquals(component(APPS[1]), shadowOf(screen).getNextStartedActivity().getComponent());

        tile.launch();
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's config image starts FolderEditor for a result. The same popup stays open and
        // is checked again after the editor returns.
        popup.getContentView().findViewById(Id.configImage).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        ActivityController<FolderEditor> controller = Robolectric.buildActivity(FolderEditor.class, edit).setup();
        FolderEditor editor = controller.get();
        ((EditText) editor.findViewById(Id.editFolderName)).setText("Work");
        ListView apps = (ListView) editor.findViewById(Id.folderApplist);
        // Row 0 of the editor's list adds apps and the folder's apps follow in order, so row 2 is
        // Mail. Checking it and choosing deleteFolderChecked leaves only Maps.
        apps.performItemClick(null, 2, 0);
        editor.onOptionsItemSelected(new RoboMenuItem(Id.deleteFolderChecked));
        // Row 0 starts the app picker, which is expected to be in multi-select mode.
        apps.performItemClick(null, 0, 0);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("multiSelect", false));
        // The picker answers with a list of components under selectedItems. Camera is added after
        // Maps.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "selectedItems", new ArrayList<ComponentName>(Arrays.asList(component(APPS[3])))));
        // The editor is finished and torn down before its result code is passed to MainScreen, as
        // on a real return.
        editor.finish();
        controller.pause().stop().destroy();
        // back on the start screen the open popup shows the folder's new apps
        shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        GridView grid = (GridView) popup.getContentView().findViewById(Id.grid);
        // Position 1 of the open popup's grid is now the added Camera.
        assertEquals("Camera", String.valueOf(((FolderContent) grid.getAdapter().getItem(1)).displayName));

        // The stored folder is renamed Work, has lost Mail, and has Camera appended after Maps.
        FolderItem saved = db.loadFolders(screen).get(0);
        assertEquals("Work", saved.name);
        assertEquals(2, saved.contents.size());
        assertEquals("Maps", saved.contents.get(0).displayName);
        assertEquals("Camera", saved.contents.get(1).displayName);
    }

    @Test
    public void contactTileShowsTheChosenContactAndOpensIt() {
        // Registered under the contacts authority, so both the settings screen and the tile read
        // contact 7.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent request = openFromMenu("contact");
        ContactTileSettings settings = Robolectric.buildActivity(ContactTileSettings.class, request).setup().get();
        settings.findViewById(Id.selectContact).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the contact pick with contact 7's content URI, as the system picker would.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        settings.findViewById(Id.contacttilebutton).performClick();
        deliver(request, settings);

        ContactTile tile = placed(ContactTile.class);
        // The id and name match the provider's row, and the photo comes from its photo query.
        assertEquals(7, tile.contactId);
        assertEquals("Ada Lovelace", tile.title);
        assertNotNull(tile.photo);
        tile.launch();
        // Launching opens the same contact URI that was picked.
        assertEquals(Uri.parse("content://com.android.contacts/contacts/7"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void webTileOpensItsAddress() {
        Intent request = openFromMenu("webpage");
        WebtileSettings settings = Robolectric.buildActivity(WebtileSettings.class, request).setup().get();
        ((EditText) settings.findViewById(Id.editUri)).setText("http://127.0.0.1:8080/news");
        settings.findViewById(Id.webtilebutton).performClick();
        deliver(request, settings);

        WebTile tile = placed(WebTile.class);
        tile.launch();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("http://127.0.0.1:8080/news"), open.getData());
    }

    @Test
    public void pictureHubShowsThePicturesPickedAndStartsItsApp() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        // Writes a real 40x30 PNG into the cache directory, so a file URI to it can be read and
        // stored.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent request = openFromMenu("pichub");
        PichubSettings settings = Robolectric.buildActivity(PichubSettings.class, request).setup().get();
        ListView pictures = (ListView) settings.findViewById(Id.imagelist);
        // Row 0 of the picture list starts a content picker. After one picture is returned, the
        // list shows two rows.
        pictures.performItemClick(null, 0, 0);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, pictures.getAdapter().getCount());
        settings.findViewById(Id.pickApp).performClick();
        Intent app = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The app picker answers with one component under selectedItem. Music is the app the hub
        // should start.
        shadowOf(settings).receiveResult(app, Activity.RESULT_OK, new Intent().putExtra("selectedItem", component(APPS[2])));
        settings.findViewById(Id.createPichub).performClick();
        deliver(request, settings);

        // the pictures are stored by a background task, which then places the tile
        PictureTile tile = waitFor(PictureTile.class);
        // readUriList returns what the background task stored, which should be just the picked
        // file's URI.
        assertEquals(Arrays.asList(Uri.fromFile(picture)), tile.readUriList(screen));
        tile.launch();
        assertEquals(component(APPS[2]), shadowOf(screen).getNextStartedActivity().getComponent());
    }

    @Test
    public void calendarTileShowsTheNextEvent() throws Exception {
        Robolectric.setupContentProvider(Calendar.class, "com.android.calendar");
        Intent request = openFromMenu("calendar");
        GenericTileEditor editor = Robolectric.buildActivity(GenericTileEditor.class, request).setup().get();
        // The calendar kind has no settings screen of its own. GenericTileEditor's confirm button
        // is found by its view tag.
        editor.getWindow().getDecorView().findViewWithTag("confirmButton").performClick();
        deliver(request, editor);

        // the new row reaches the start screen through the database's change listener
        CalendarTile tile = waitFor(CalendarTile.class);
        // tick(true) makes the tile refresh now. The shown event is private and is read by
        // reflection, so the field name must match or getDeclaredField throws.
        tile.tick(true);
        Field shown = CalendarTile.class.getDeclaredField("currentEvent");
        shown.setAccessible(true);
        assertEquals("Stand-up", String.valueOf(((CalendarEvent) shown.get(tile)).title));
    }

    /** The messaging tile counts the host's unread messages as the start screen comes back with it. */
    @Test
    public void messagingTileShowsTheUnreadMessages() throws Exception {
        // The CountersTest provider is created under the sms authority. The assertion below
        // expects it to report three unread messages.
        Robolectric.buildContentProvider(CountersTest.HostProvider.class).create("sms");
        Intent request = openFromMenu("sms");
        GenericTileEditor editor = Robolectric.buildActivity(GenericTileEditor.class, request).setup().get();
        editor.getWindow().getDecorView().findViewWithTag("confirmButton").performClick();
        deliver(request, editor);

        // The messaging tile is an AppTile2, whose pendingState carries the unread count.
        assertEquals(3, waitFor(AppTile2.class).pendingState);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void peopleHubShowsTheContactsPhotos() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent request = openFromMenu("contacts");
        GenericTileEditor editor = Robolectric.buildActivity(GenericTileEditor.class, request).setup().get();
        editor.getWindow().getDecorView().findViewWithTag("confirmButton").performClick();
        deliver(request, editor);

        ContactMosaicView hub = waitFor(ContactMosaicView.class);
        android.view.View root = screen.getWindow().getDecorView();
        // The screenshot is sized to the decor view. Photos appear only after cells flip, so
        // drawing and scanning repeat.
        Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        boolean photoShown = false;
        // the hub flips a few of its cells every few seconds, each to a photo a worker loaded
        for (int i = 0; i < 50 && !photoShown; i++) {
            for (int j = 0; j < 10; j++) {
                hub.tick(true);
                Thread.sleep(10);
                idle(10);
            }
            root.draw(new android.graphics.Canvas(screenshot));
            int[] pixels = new int[screenshot.getWidth() * screenshot.getHeight()];
            // Copies all pixels into one packed array, with the stride equal to the width so rows
            // follow with no gaps.
            screenshot.getPixels(pixels, 0, screenshot.getWidth(), 0, 0, screenshot.getWidth(), screenshot.getHeight());
            for (int p : pixels)
                photoShown |= p == PHOTO;
        }
        assertTrue(photoShown);
    }
}
