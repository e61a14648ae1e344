/*
 * Opens the settings from the start screen's menu, shows the first pivot page, and picks the
 * second choice in the dialog that the third settings row opens. It then backs out and returns
 * RESULT_OK to the start screen, which must change TestView.bgColor from black to white. The
 * settings activity is paused before the result is delivered, as a real return would do.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import info.wellavan.launcher7.prefs.NewLauncherSettings;
import info.wellavan.launcher7.views.PivotControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class LauncherSettingsTest {

    /** Menu -> settings: a background picked on the settings page is the start screen's on return. */
    @Test
    public void backgroundPickedInSettingsReachesTheStartScreen() throws Exception {
        StartScreenTest test = new StartScreenTest();
        test.start();
        assertEquals(Color.BLACK, TestView.bgColor);
        test.screen.onOptionsItemSelected(new RoboMenuItem(R.id.mysettings));
        ShadowActivity.IntentForResult started = shadowOf(test.screen).getNextStartedActivityForResult();
        ActivityController<NewLauncherSettings> controller =
                Robolectric.buildActivity(NewLauncherSettings.class, started.intent).setup();
        NewLauncherSettings settings = controller.get();
        ((PivotControl) settings.findViewById(R.id.newPivot)).setActivePage(0);
        ListView list = settings.findViewById(R.id.settingslist);
        list.performItemClick(null, 2, 2);
        test.idle(100);
        // The dialog is reached through its fragment tag; the 100 ms idle before this gives the
        // fragment time to show.
        ListView choices = ((AlertDialog) ((DialogFragment) settings.getSupportFragmentManager()
                .findFragmentByTag("multiselectdlg")).getDialog()).getListView();
        choices.performItemClick(null, 1, 1);
        settings.onBackPressed();
        controller.pause();
        // Passes null data, so the new background has to reach the start screen some other way
        // than the result intent.
        shadowOf(test.screen).callOnActivityResult(started.requestCode, Activity.RESULT_OK, null);
        test.idle(100);
        assertEquals(Color.WHITE, TestView.bgColor);
    }
}
