/*
 * Opens MainScreen as the home activity over three stored app tiles and four installed apps, then
 * drives it with synthetic touches and menu calls. Setup fills the tile database, builds the
 * activity, and pumps the main looper until the tiles are loaded and the main view is ready. The
 * touch helpers share the time field, so events carry growing timestamps. idle advances the looper
 * in 16 ms steps and draws a frame after each, so animations run. APPS, install, bindMailService
 * and freshDatabase are static so the search and special-tile tests can reuse them.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.mail.MailService;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LandscapeViewSwitcher;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.RealViewSwitcher;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The start: MainScreen opened for a HOME intent with a few installed apps and tiles in the tile
 * database. Running this class also writes the picture of the start screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class StartScreenTest {
    /**
     * Pairs of package and label. Each app's activity is registered as package.Main, the name used
     * by install, the stored tiles and the assertions.
     */
    static final String[][] APPS = {
        {"org.example.mail", "Mail"}, {"org.example.maps", "Maps"},
        {"org.example.music", "Music"}, {"org.example.camera", "Camera"}};

    MainScreen screen;
    /**
     * The Music tile's row id, used to read its stored position after a drag and to check its
     * removal after unpin.
     */
    long musicId;

    @Before
    public void start() throws Exception {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        bindMailService(app);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        for (String[] a : APPS)
            install(pm, a[0], a[1]);
        // the database stays open between tests: each test starts on its own application's file
        TileDatabase.getInstance(app).closeDatabase();
        TileDatabase db = TileDatabase.getInstance(app);
        Settings2 settings = db.loadSettings();
        // The status bar setting is stored before the activity is built, so the first test can
        // find the bar visible.
        settings.wp7Statusbar = true;
        db.saveSettings(settings);
        // The arguments are column then row, as the Maps assertions (column 1, row 0) and the drag
        // test's stored x and y show.
        db.insertTile(0, 0, "Mail", 0, 5, APPS[0][0] + ".Main", APPS[0][0], null);
        db.insertTile(1, 0, "Maps", 0, 5, APPS[1][0] + ".Main", APPS[1][0], null);
        musicId = db.insertTile(0, 1, "Music", 0, 5, APPS[2][0] + ".Main", APPS[2][0], null);

        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        screen = Robolectric.buildActivity(MainScreen.class, home).setup().get();
        // the loader runs on its own thread and posts back to the main looper
        for (int i = 0; i < 100 && (tiles() < 3 || !LauncherState.mainView.systemReady); i++) {
            Thread.sleep(20);
            idle(100);
        }
        idle(2000);
    }

    /** The database keeps the context it was made with: each test starts on its own application's. */
    public static TileDatabase freshDatabase(Context app) throws Exception {
        TileDatabase.getInstance(app).closeDatabase();
        // The static instance field is cleared by reflection, so the next getInstance builds a new
        // database on this context instead of returning the old object.
        Field instance = TileDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return TileDatabase.getInstance(app);
    }

    /** The host binds the launcher to its mail service. */
    public static void bindMailService(Launcher7App app) {
        // bindService for MailService is answered with the binder from a locally set-up service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MailService.class),
                Robolectric.setupService(MailService.class).onBind(new Intent(app, MailService.class)));
    }

    public static void install(ShadowPackageManager pm, String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // Registers the component. Both the activity and the application label are set, so either
        // lookup returns the given name.
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.nonLocalizedLabel = label;
        activity.applicationInfo.nonLocalizedLabel = label;
        // A MAIN plus LAUNCHER filter makes the app show up in launcher queries, such as those
        // behind the app list and search.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Lets time pass on the main looper, drawing a frame every 16 ms as a device would. */
    void idle(long ms) {
        // Frames are drawn only once the decor view is laid out with a width above zero. Before
        // the screen exists, only the looper advances.
        View root = screen == null ? null : screen.getWindow().getDecorView();
        for (long t = 0; t < ms; t += 16) {
            // The last step is shortened. For example, ms 50 runs steps of 16, 16, 16 and 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, ms - t)));
            if (root != null && root.getWidth() > 0)
                root.draw(frame);
        }
    }

    /**
     * A 540x960 canvas, the pixel size of the 360x640 dp configuration at hdpi's 1.5 scale.
     */
    final android.graphics.Canvas frame = new android.graphics.Canvas(
            Bitmap.createBitmap(540, 960, Bitmap.Config.ARGB_8888));

    static int tiles() {
        // Zero until the main view exists and has a tile list, so the setup poll can run before
        // loading finishes.
        return LauncherState.mainView == null || LauncherState.mainView.getTiles() == null
                ? 0 : LauncherState.mainView.getTiles().size();
    }

    Tile tile(String title) {
        for (Tile t : LauncherState.mainView.getTiles())
            if (title.equals(t.title))
                return t;
        return null;
    }

    static float centerX(Tile t) {
        // Margin, plus the column times the tile-plus-gap pitch, plus half a tile for the centre.
        // Column 1 gives marginX + tileSize + gap + tileSize/2.
        return Tile.marginX + t.column * (Tile.tileSize + Tile.gap) + Tile.tileSize / 2f;
    }

    static float centerY(Tile t) {
        // The same for rows, minus the view's vertical scroll, so the point is in on-screen
        // coordinates.
        return Tile.marginY + t.row * (Tile.tileSize + Tile.gap) + Tile.tileSize / 2f
                - LauncherState.mainView.scrollY;
    }

    /**
     * Event clock shared by the touch helpers. Callers advance it together with idle, so
     * timestamps match elapsed looper time.
     */
    long time = SystemClock.uptimeMillis();

    void touch(int action, float x, float y) {
        View pager = screen.findViewById(R.id.swipeView);
        // Down time and event time are both time, and meta state is 0. Each gesture therefore
        // counts from the current clock.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        pager.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Moves the finger in small steps, 10 ms apart. */
    void move(float fromX, float fromY, float toX, float toY) {
        // Ten equal steps ending exactly on the target. A 300 px swipe moves 30 px per step.
        for (int i = 1; i <= 10; i++) {
            time += 10;
            idle(10);
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
    }

    @Test
    public void startShowsTheStoredTilesWithTheStatusBar() throws Exception {
        assertEquals(3, tiles());
        Tile maps = tile("Maps");
        // Maps at column 1, row 0 confirms the column-then-row order of insertTile.
        assertEquals(1, maps.column);
        assertEquals(0, maps.row);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wp7Statusbar).getVisibility());

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        // Written relative to the working directory, creating target if it is missing.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    @Config(qualifiers = "+land")
    public void landscapeStartUsesTheLandscapePager() {
        // The landscape qualifier gives a LandscapeViewSwitcher as swipeView, which still loads
        // all three tiles.
        assertTrue(screen.findViewById(R.id.swipeView) instanceof LandscapeViewSwitcher);
        assertEquals(3, tiles());
    }

    /** A short tap: down, then up 50 ms later. */
    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // 50 ms is far shorter than the 800 ms hold that select and the drag test use, so this
        // reads as a tap.
        time += 50;
        idle(50);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A long press, then release: the tile is selected for editing. */
    void select(Tile t) {
        touch(MotionEvent.ACTION_DOWN, centerX(t), centerY(t));
        // An 800 ms hold followed by release puts the tile in edit mode. The 500 ms after release
        // lets the selection settle before the check.
        time += 800;
        idle(800);
        touch(MotionEvent.ACTION_UP, centerX(t), centerY(t));
        idle(500);
        assertTrue(LauncherState.mainView.selectedTile == t);
    }

    /** Taps the Maps tile: its app starts. */
    void tapStartsMaps() {
        Tile maps = tile("Maps");
        tap(centerX(maps), centerY(maps));
        // Three seconds of frames give the launch animation time to finish before the start intent
        // is recorded.
        idle(3000);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(new ComponentName(APPS[1][0], APPS[1][0] + ".Main"), started.getComponent());
    }

    @Test
    public void tapLaunchesTheTilesApp() {
        tapStartsMaps();
    }

    /** With no other tile on screen there is nothing to fly away: the tap still starts the app. */
    @Test
    public void theOnlyTileOnScreenStillLaunches() {
        // Removing the tiles from the list directly leaves Maps alone without touching the
        // database.
        LauncherState.mainView.getTiles().remove(tile("Mail"));
        LauncherState.mainView.getTiles().remove(tile("Music"));
        tapStartsMaps();
    }

    /** A tap on the selected tile that shakes by a pixel or two does not pick it up. */
    @Test
    public void aShakyTapDoesNotDragTheSelectedTile() {
        Tile music = tile("Music");
        float x = centerX(music), y = centerY(music);
        select(music);
        time += 100;
        touch(MotionEvent.ACTION_DOWN, x, y);
        time += 20;
        idle(20);
        // Moves of one or two pixels stay inside the touch slop, so the selected tile must not
        // start dragging.
        touch(MotionEvent.ACTION_MOVE, x + 2, y + 1);
        time += 20;
        idle(20);
        touch(MotionEvent.ACTION_MOVE, x + 1, y + 2);
        assertFalse(music.isDragging);
    }

    @Test
    public void dragStoresTheNewPosition() {
        Tile music = tile("Music");
        float x = centerX(music), y = centerY(music);
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Holding 800 ms without releasing picks Music up for dragging straight away.
        time += 800;
        idle(800);
        assertTrue(LauncherState.mainView.draggedTile == music);
        // One pitch to the right moves Music from column 0 to column 1 while it stays on row 1.
        float toX = x + Tile.tileSize + Tile.gap;
        move(x, y, toX, y);
        touch(MotionEvent.ACTION_UP, toX, y);
        idle(500);
        // a tap where no tile is leaves edit mode, and the positions are saved
        float emptyY = centerY(music) + 2 * (Tile.tileSize + Tile.gap);
        time += 100;
        tap(x, emptyY);
        idle(2000);

        Cursor c = TileDatabase.getInstance(screen).queryTile((int) musicId);
        assertTrue(c.moveToFirst());
        // Stored x 1 and y 1 are the new column and row.
        assertEquals(1, c.getInt(c.getColumnIndex("x")));
        assertEquals(1, c.getInt(c.getColumnIndex("y")));
        c.close();
    }

    @Test
    public void unpinRemovesTheTileForGood() {
        Tile music = tile("Music");
        float x = centerX(music), y = centerY(music);
        select(music);
        // the unpin mark sits on the tile's top right corner
        Bitmap unpin = LauncherState.mainView.unpinBitmap;
        // The hit point is the tile's right edge moved in by a sixth of the mark's width, and its
        // top edge moved down by a sixth of the mark's height.
        float cornerX = x + Tile.tileSize / 2f - unpin.getWidth() / 6f;
        float cornerY = y - Tile.tileSize / 2f + unpin.getHeight() / 6f;
        time += 100;
        tap(cornerX, cornerY);
        idle(2000);

        // The tile is gone from the view, and its row is gone from the database.
        assertEquals(2, tiles());
        assertTrue(tile("Music") == null);
        Cursor c = TileDatabase.getInstance(screen).queryTile((int) musicId);
        assertFalse(c.moveToFirst());
        c.close();
    }

    /** The options menu's cache entry: build the app cache through the dialog, then turn it off. */
    @Test
    public void cacheDialogBuildsAndTurnsOffTheAppCache() {
        // The presence of this file marks the app cache as built.
        File cache = screen.getFileStreamPath("turbo.boost");
        // The dialog has two entries while caching is off and three once it is on.
        assertEquals(2, cacheDialog(false).getListView().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The cache is built in the background, so this polls up to 200 times, 50 ms apart, for
        // the file.
        for (int i = 0; i < 200 && !cache.exists(); i++)
            idle(50);
        idle(1000);
        assertTrue(cache.exists());

        assertEquals(3, cacheDialog(true).getListView().getCount());
        // Entry 1 of the three-entry dialog turns the cache off and should delete the file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle(500);
        assertFalse(cache.exists());
    }

    /** Opens the options menu and picks its cache entry, which tells whether the cache is on. */
    android.app.AlertDialog cacheDialog(boolean on) {
        Menu menu = new RoboMenu(screen);
        assertTrue(screen.onCreateOptionsMenu(menu));
        screen.onPrepareOptionsMenu(menu);
        String state = screen.getString(on ? R.string.cachingEnabled : R.string.cachingDisabled);
        // The caching item's title embeds the current state string through the menuitemCaching
        // format.
        assertEquals(screen.getString(R.string.menuitemCaching, state), menu.findItem(R.id.caching).getTitle().toString());
        screen.onOptionsItemSelected(menu.findItem(R.id.caching));
        idle(500);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void swipeShowsTheAppList() {
        RealViewSwitcher pager = (RealViewSwitcher) screen.findViewById(R.id.swipeView);
        // Starts 10 px in from the right edge at mid height and moves 300 px left. This should
        // page to screen 1, the app list.
        float x = pager.getWidth() - 10, y = pager.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        move(x, y, x - 300, y);
        touch(MotionEvent.ACTION_UP, x - 300, y);
        idle(3000);
        assertEquals(1, pager.getCurrentScreen());
        boolean listed = false;
        // Camera has no tile but is installed, so finding it shows that the list is built from the
        // installed apps.
        for (AppInfo app : screen.appList.getFilteredApps())
            listed |= "Camera".equals(String.valueOf(app.title));
        assertTrue(listed);
    }
}
