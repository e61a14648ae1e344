/*
 * Opens GenericTileEditor the way a user would, with synthetic touches on MainScreen's swipe view
 * or with options-menu items, then builds the started editor from MainScreen's recorded intent.
 * Each test edits the editor through views found by tag and confirms. confirm answers MainScreen's
 * pending request with the editor's result code and intent, and the tests then check the tiles in
 * LauncherState.mainView. Touches depend on the shared clock field time and on startScreen having
 * loaded the tiles. openEditor must follow the action that started the editor.
 */
package info.wellavan.launcher7.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import info.wellavan.launcher7.HostWallpaperManager;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.MainScreen;
import info.wellavan.launcher7.R;
import info.wellavan.launcher7.StartScreenTest;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tile editor as the start screen opens it: from a tile's edit corner and from the special
 * tile menu; its result comes back to MainScreen (request 918).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class GenericTileEditorTest {

    /**
     * Replaced each time startScreen runs, so later calls act on the newest start screen.
     */
    MainScreen screen;
    /**
     * Event time for synthetic touches; tap moves it forward by the hold, so the up event is
     * stamped that many milliseconds after the down.
     */
    long time = SystemClock.uptimeMillis();

    @Before
    public void start() throws Exception {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        StartScreenTest.bindMailService(app);
        StartScreenTest.install(shadowOf(app.getPackageManager()), "org.example.mail", "Mail");
        // A fresh database holding a single Mail tile for the installed package gives every test a
        // tile to edit.
        StartScreenTest.freshDatabase(app).insertTile(0, 0, "Mail", 0, 5, "org.example.mail.Main", "org.example.mail", null);
        startScreen();
    }

    /** A new start screen, once its tiles are loaded. */
    void startScreen() {
        screen = Robolectric.buildActivity(MainScreen.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get();
        // Polls up to 100 rounds; each round sleeps 20 ms of real time and runs 100 ms of looper
        // time, until the Mail tile exists and the view reports systemReady. Real waiting is
        // therefore capped at about 2 seconds.
        for (int i = 0; i < 100 && (tile("Mail") == null || !LauncherState.mainView.systemReady); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            idle(100);
        }
        // A further 2 seconds of looper time lets work posted after loading run before the test
        // touches anything.
        idle(2000);
    }

    void idle(long ms) {
        // Runs main-looper tasks due within that span and moves the paused looper clock forward by
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Tile tile(String title) {
        // Null before MainScreen has built its view or loaded its tiles; startScreen treats null
        // as "not yet" and keeps polling.
        if (LauncherState.mainView == null || LauncherState.mainView.getTiles() == null)
            return null;
        for (Tile t : LauncherState.mainView.getTiles())
            if (title.equals(t.title))
                return t;
        return null;
    }

    void touch(int action, float x, float y) {
        // Coordinates go to swipeView directly, so they are relative to that view, not the window.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        screen.findViewById(R.id.swipeView).dispatchTouchEvent(e);
        e.recycle();
    }

    void tap(float x, float y, long hold) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        time += hold;
        // The looper clock runs for the hold between down and up, so an 800 ms hold counts as a
        // long press and 50 ms as a tap.
        idle(hold);
        touch(MotionEvent.ACTION_UP, x, y);
        idle(500);
    }

    /** The editor that MainScreen started for request 918. */
    GenericTileEditor openEditor() {
        // peek leaves the request queued, so confirm's getNextStartedActivity later takes this
        // same intent and answers it.
        Intent started = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals(GenericTileEditor.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(GenericTileEditor.class, started).setup().get();
    }

    /** The editor opened from the Mail tile's edit corner (a long press, then a tap on the corner). */
    GenericTileEditor editMail() {
        // 4 pixels inside the Mail tile's top-left corner, the first cell of the grid, corrected
        // for how far the grid is scrolled.
        float left = Tile.marginX + 4, top = Tile.marginY + 4 - LauncherState.mainView.scrollY;
        // A long press on the tile's centre comes first; the following tap lands on the corner
        // near the top-left.
        tap(left + Tile.tileSize / 2f, top + Tile.tileSize / 2f, 800);
        tap(left, top, 50);
        return openEditor();
    }

    /** Switches the tile's own colour on and picks it from the stock accents. */
    void ownColour(GenericTileEditor editor, int colour) {
        ((CompoundButton) editor.getWindow().getDecorView().findViewWithTag("enableColorSwitch")).setChecked(true);
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this is
        // page 1. Choosing stockaccents there starts a picker activity, which the next statement
        // answers with selectedColor.
        editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + Id.viewPager + ":1")
                .onContextItemSelected(new RoboMenuItem(Id.stockaccents));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectedColor", colour));
    }

    /** Confirms the editor and hands its result back to MainScreen. */
    void confirm(GenericTileEditor editor) {
        // The click sets the editor's result; the next statement hands that code and intent to
        // MainScreen as the answer to its pending request.
        editor.getWindow().getDecorView().findViewWithTag("confirmButton").performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle(500);
    }

    @Test
    public void titleAndColourEditedFromTheEditCornerShowOnTheStartScreen() {
        // Kept to compare ids, so the tile found as "Inbox" is shown to be the same tile renamed,
        // not a new one.
        Tile mail = tile("Mail");
        GenericTileEditor editor = editMail();

        View root = editor.getWindow().getDecorView();
        ((EditText) root.findViewWithTag("titleText")).setText("Inbox");
        ownColour(editor, 0xFF339933);
        confirm(editor);

        Tile edited = tile("Inbox");
        assertNotNull(edited);
        assertEquals(mail.getTileId(), edited.getTileId());
        assertEquals(0xFF339933, edited.getTileColor());
    }

    @Test
    public void aTileWhoseOwnColourIsSwitchedOffFollowsTheAccentAgain() {
        TileDatabase db = TileDatabase.getInstance(screen);
        GenericTileEditor editor = editMail();
        ownColour(editor, 0xFFA200FF);
        confirm(editor);
        assertEquals(0xFFA200FF, tile("Mail").getTileColor());
        editor = editMail();
        ((CompoundButton) editor.getWindow().getDecorView().findViewWithTag("enableColorSwitch")).setChecked(false);
        confirm(editor);
        int accent = db.loadSettings().themeColor;
        // With its own colour off, the tile takes the themeColor from the saved settings.
        assertEquals(accent, tile("Mail").getTileColor());

        // a tile that keeps its own colour, on a new start screen; then the next accent
        db.createTile(null, 1, 2, 0, "Notes", "b.Main", "b.pkg", null, "appicon", "", "", null, 0xFFE51400);
        startScreen();
        assertEquals(accent, tile("Mail").getTileColor());
        Settings2 look = db.loadSettings();
        look.themeColor = 0xFF1BA1E2;
        db.saveSettings(look);
        // The new accent is saved first. Answering the settings request with RESULT_OK and no data
        // is expected to make MainScreen reapply colours: Mail follows the new accent, Notes keeps
        // its red.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.mysettings));
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle(500);
        assertEquals(0xFF1BA1E2, tile("Mail").getTileColor());
        assertEquals(0xFFE51400, tile("Notes").getTileColor());
    }

    @Test
    public void aLiveProviderSavedInTheEditorIsThereWhenTheEditorOpensAgain() {
        GenericTileEditor editor = editMail();
        ((CompoundButton) editor.getWindow().getDecorView().findViewWithTag("enableSwitch")).setChecked(true);
        // Page 2 receives request 894 directly, as if a provider picker had returned the Mail
        // app's component.
        editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + Id.viewPager + ":2").onActivityResult(894,
                Activity.RESULT_OK, new Intent().putExtra("selectedItem", new ComponentName("org.example.mail", "org.example.mail.Main")));
        confirm(editor);

        // A second editor on the same tile must read the provider back from what was saved.
        View root = editMail().getWindow().getDecorView();
        assertTrue(((CompoundButton) root.findViewWithTag("enableSwitch")).isChecked());
        assertEquals("live data from Mail", ((TextView) root.findViewWithTag("currentProvider")).getText().toString());
    }

    @Test
    public void specialTileMenuPlacesAPhoneTile() {
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.addSpecials));
        // Item 0 of the special-tile menu opens a second list, searched next.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
        String phone = screen.getResources().getStringArray(R.array.newSpecialTiles)[0];
        int i = 0;
        // Finds the row by its label, the first entry of newSpecialTiles, instead of assuming its
        // position.
        while (!phone.equals(((TextView) sizes.getListView().getAdapter().getView(i, null, sizes.getListView())
                .findViewById(android.R.id.text1)).getText().toString()))
            i++;
        shadowOf(sizes).clickOnItem(i);
        // Choosing the row starts the tile editor; confirming it places the tile.
        confirm(openEditor());

        boolean placed = false;
        // Succeeds if any loaded tile is a PhoneTile, wherever it was placed.
        for (Tile t : LauncherState.mainView.getTiles())
            placed |= t instanceof PhoneTile;
        assertTrue(placed);
    }
}
