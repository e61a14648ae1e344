/*
 * Runs the first-start flow end to end with one installed dialer app. With no tiles, the home
 * screen starts the tile wizard for a result. The test builds that wizard from the intent it was
 * given and fills its phone row through the app selector. It then confirms the wizard's dialog and
 * hands the wizard's result back to the home screen by hand, because each activity here is built
 * on its own. Last it polls until the start screen holds seven tiles and checks that the top-left
 * one carries the chosen app's label.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class TileWizardTest {

    /** First run: no tiles opens the wizard; the app picked and confirmed becomes the phone tile. */
    @Test
    public void firstRunWizardMakesTheDefaultTiles() throws Exception {
        Launcher7App app = (Launcher7App) RuntimeEnvironment.getApplication();
        // The dialer is installed first so the app list the wizard and selector show has an entry
        // at position 0.
        StartScreenTest.install(shadowOf(app.getPackageManager()), "org.example.dialer", "Dialer");
        StartScreenTest.bindMailService(app);
        TileDatabase.getInstance(app).closeDatabase();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        MainScreen screen = Robolectric.buildActivity(MainScreen.class, home).setup().get();
        // Polls up to 100 rounds, about 2 seconds of sleeping, until the home screen has asked for
        // the wizard and the app list has loaded; both happen after background work.
        for (int i = 0; i < 100 && (shadowOf(screen).peekNextStartedActivityForResult() == null
                || app.allApps.isEmpty()); i++)
            wait(screen);
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // 913 is the request code the home screen uses for the wizard; the same code is passed
        // back below so the home screen treats the result as the wizard's.
        assertEquals(913, started.requestCode);
        TileWizard wizard = Robolectric.buildActivity(TileWizard.class, started.intent).setup().get();

        // the phone row opens the app selector; the app tapped there is the row's app
        ((ListView) wizard.findViewById(R.id.wizconfig)).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(wizard).getNextStartedActivityForResult();
        ApplicationSelector selector = Robolectric.buildActivity(ApplicationSelector.class, pick.intent).setup().get();
        ((ListView) selector.findViewById(R.id.pickerlist)).performItemClick(null, 0, 0);
        // The selector's result is delivered to the wizard under the wizard's own request code,
        // since nothing routes results between these separately built activities.
        shadowOf(wizard).callOnActivityResult(pick.requestCode, shadowOf(selector).getResultCode(),
                shadowOf(selector).getResultIntent());
        // Item 0 of the wizard is the phone row clicked above, now bound to the selected app.
        assertEquals("Dialer", wizard.items.get(0).appLabel.toString());

        // The Go button raises a confirmation dialog, and only its positive button finishes the
        // wizard.
        wizard.findViewById(R.id.wizGoButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wizard.isFinishing());
        // The result carries only the wizard's result code; the intent is null, so the home screen
        // must build the tiles from what the wizard stored.
        shadowOf(screen).callOnActivityResult(913, shadowOf(wizard).getResultCode(), null);
        // Tiles are created off the main thread, so the count is polled for up to about 2 seconds.
        for (int i = 0; i < 100 && tiles() < 7; i++)
            wait(screen);
        assertEquals(7, tiles());
        // The phone tile is found by its position at column 0, row 0 rather than by its index in
        // the list.
        Tile first = null;
        for (Tile tile : LauncherState.mainView.getTiles())
            if (tile.column == 0 && tile.row == 0)
                first = tile;
        assertEquals("Dialer", first.title);
    }

    /**
     * The sleep lets background threads progress, and idling then runs whatever they posted to the
     * main looper.
     */
    static void wait(MainScreen screen) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns 0 while the start screen view or its tile list does not exist yet, so it can be
     * polled from the very start.
     */
    static int tiles() {
        return LauncherState.mainView == null || LauncherState.mainView.getTiles() == null
                ? 0 : LauncherState.mainView.getTiles().size();
    }
}
