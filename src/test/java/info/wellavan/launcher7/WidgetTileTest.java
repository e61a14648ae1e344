/*
 * Places widget tiles on a prepared start screen by going through the same steps the launcher
 * uses. Each test starts from a fresh database with landscape off and one app tile. The home
 * screen is polled until its view reports it is ready. placeWidget asks for a widget pick, binds a
 * fake clock widget provider to the id it is given and returns the pick result. It then sets size,
 * background and live options in WidgetOptions and feeds that result back, and the tile found on
 * screen is checked against the rows the database reads back.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;

import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileData;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.WidgetOptions;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.widgets.WidgetHelper2;
import info.wellavan.launcher7.widgets.WidgetScreen;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A widget as a tile: the tile menu's widget entry picks a widget, WidgetOptions sets it up and
 * MainScreen places the tile, which the tile database reads back; the widgets menu item opens the
 * widget screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class WidgetTileTest {
    /**
     * The home screen built fresh for each test; placeWidget reads the activities it starts and
     * returns results to it.
     */
    MainScreen screen;
    /**
     * The database opened fresh for each test, used afterwards to read back the widget rows.
     */
    TileDatabase db;

    @Before
    public void start() throws Exception {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        StartScreenTest.bindMailService(app);
        db = StartScreenTest.freshDatabase(app);
        Settings2 settings = db.loadSettings();
        // Landscape is turned off before the screen starts, so it lays out in portrait only.
        settings.landscapeEnabled = false;
        db.saveSettings(settings);
        // One app tile of kind 5 sits at column 0, row 0, so the screen starts with a tile already
        // placed.
        db.insertTile(0, 0, "Maps", 0, 5, "org.example.maps.Main", "org.example.maps", null);
        screen = Robolectric.buildActivity(MainScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Up to 100 rounds of a 20 ms sleep plus 100 ms of looper time, stopping once the start
        // screen reports that it is ready.
        for (int i = 0; i < 100 && !LauncherState.mainView.systemReady; i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    void idle(long ms) {
        // idleFor moves the looper's clock forward by the given time and runs every task due by
        // then, including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The tile menu's widget entry: the picked widget (it has no configure screen) gets its
     * options in WidgetOptions, and MainScreen places the tile.
     */
    <T extends Tile> T placeWidget(Class<T> kind, String size, String background, boolean live) {
        // Choosing "widget" from the tile type menu makes the screen start a widget pick for a
        // result.
        new TileTypeListener(screen).onSelected("widget", 0);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        // The pick intent carries the widget id the screen allocated; -1 would mean no id was
        // sent.
        int id = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // A made-up provider of at least 100 by 100 is bound to that id, so the launcher finds
        // widget info when the pick comes back.
        AppWidgetProviderInfo clock = new AppWidgetProviderInfo();
        clock.provider = new ComponentName("org.example.clock", "org.example.clock.ClockWidget");
        clock.minWidth = 100;
        clock.minHeight = 100;
        shadowOf(WidgetHelper2.appWidgetManager).addBoundWidget(id, clock);
        // Returning OK with the same id moves the screen on to its next request, the WidgetOptions
        // screen.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        WidgetOptions options = Robolectric.buildActivity(WidgetOptions.class, request).setup().get();
        ((ListPreference) options.findPreference("widgetsize")).setValue(size);
        ((ListPreference) options.findPreference("widgetbkg")).setValue(background);
        ((CheckBoxPreference) options.findPreference("livewidget")).setChecked(live);
        // The create entry's click listener is called directly; it sets the options screen's
        // result, which is then handed back to the home screen.
        Preference create = options.findPreference("createwidget");
        create.getOnPreferenceClickListener().onPreferenceClick(create);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        // Half a second of looper time lets the screen place the tile before it is searched for.
        idle(500);

        // Returns the first tile of the requested class, or null if none was placed.
        for (Tile t : LauncherState.mainView.getTiles())
            if (kind.isInstance(t))
                return kind.cast(t);
        return null;
    }

    @Test
    public void transparentSnapshotTileIsPlacedAndReadBack() {
        // A 1x1, non-live widget with a transparent background is read back as a WidgetTile.
        WidgetTile tile = placeWidget(WidgetTile.class, "1x1", "transparent", false);
        // The widget lands in row 1, below the first row.
        assertEquals(1, tile.row);
        // a snapshot: the widget's own view stays hidden in the start screen's widget layer
        assertEquals(WidgetHelper2.widgetLayout, tile.widgetView.getParent());
        assertEquals(View.GONE, tile.widgetView.getVisibility());

        // The widget row stores the same widget id and the background that was chosen in the
        // options.
        TileData row = db.loadWidget(tile.getTileId());
        assertEquals(tile.widgetId, row.widgetId);
        assertEquals("transparent", row.background);
        // Reading the tile's main row through readTile must give back the same tile class.
        Cursor cursor = db.queryTile(tile.getTileId());
        cursor.moveToFirst();
        assertTrue(db.readTile(cursor) instanceof WidgetTile);
        cursor.close();
    }

    @Test
    public void liveWideTileShowsTheWidgetsOwnView() {
        // A 2x1 live widget is a TileWidget, and its own view stays visible in the widget layer.
        TileWidget tile = placeWidget(TileWidget.class, "2x1", "theme", true);
        assertEquals(View.VISIBLE, tile.widgetView.getVisibility());
        assertEquals(WidgetHelper2.widgetLayout, tile.widgetView.getParent());
        assertEquals("theme", db.loadWidget(tile.getTileId()).background);
    }

    @Test
    public void widgetsMenuItemOpensTheWidgetScreen() {
        // The menu item starts the widget screen as a plain activity, not for a result.
        shadowOf(screen).clickMenuItem(R.id.widgets);
        assertEquals(WidgetScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
