/*
 * Turns on hide mode with the filterApps menu item, taps the "Maps" row, and presses filterok,
 * after which Maps must be gone from the list while Mail stays. The unfilterApps item then starts
 * NewLauncherSettings, where the single hidden app is selected and removed from the filter. The
 * settings result is handed back to the start screen, which must then show Maps again. The tap is
 * sent as a touch down and up at the row's centre rather than through performClick, and position
 * finds a row by its label.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.prefs.NewLauncherSettings;
import info.wellavan.launcher7.views.RealViewSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class HiddenAppsTest {

    /** An app ticked in the app list's hide mode leaves the list; un-hidden in settings, it is back. */
    @Test
    public void hiddenAppLeavesTheListAndComesBack() throws Exception {
        StartScreenTest test = new StartScreenTest();
        test.start();
        test.screen.onOptionsItemSelected(new RoboMenuItem(R.id.filterApps));
        ListView list = test.screen.findViewById(R.id.theList);
        ((RealViewSwitcher) test.screen.findViewById(R.id.swipeView)).setCurrentScreen(1);
        test.idle(500);
        // a tap on the row, as a finger gives it
        View row = list.getChildAt(position(list, "Maps") - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Window coordinates of the row's centre; for example, a row at (0, 400) that is 360 wide
        // and 80 high gives (180, 440).
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        test.touch(MotionEvent.ACTION_DOWN, x, y);
        // Moves the test's time 50 ms on between down and up, so the gesture has a length.
        test.time += 50;
        test.idle(50);
        test.touch(MotionEvent.ACTION_UP, x, y);
        test.idle(500);
        // the hide button lies below the status bar, not under it
        test.screen.findViewById(R.id.filterok).getLocationInWindow(at);
        // The button's top edge in window coordinates must be at or below the status bar's bottom
        // edge.
        assertTrue(at[1] >= test.screen.statusBar.getBottom());
        test.screen.findViewById(R.id.filterok).performClick();
        test.idle(500);
        assertEquals(-1, position(list, "Maps"));
        assertTrue(position(list, "Mail") >= 0);

        test.screen.onOptionsItemSelected(new RoboMenuItem(R.id.unfilterApps));
        ShadowActivity.IntentForResult started = shadowOf(test.screen).getNextStartedActivityForResult();
        NewLauncherSettings settings = Robolectric.buildActivity(NewLauncherSettings.class, started.intent).setup().get();
        ListView hidden = settings.findViewById(R.id.filterlist);
        // Only Maps was hidden, so the filter list has exactly one row.
        assertEquals(1, hidden.getAdapter().getCount());
        hidden.performItemClick(null, 0, 0);
        settings.findViewById(R.id.removefromfilter).performClick();
        settings.onBackPressed();
        // Passes on the result code that the settings activity set on back, as a real return
        // would.
        shadowOf(test.screen).callOnActivityResult(started.requestCode, shadowOf(settings).getResultCode(), null);
        // Polls up to 100 times with 50 ms idles until Maps is found again.
        for (int i = 0; i < 100 && position(list, "Maps") < 0; i++)
            test.idle(50);
        assertFalse(position(list, "Maps") < 0);
    }

    /**
     * Returns the adapter position of the first item whose title equals the label, or -1 when none
     * matches; every item is cast to AppInfo, and items with a null title are skipped.
     */
    static int position(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            AppInfo app = (AppInfo) list.getAdapter().getItem(i);
            if (app.title != null && title.equals(app.title.toString()))
                return i;
        }
        return -1;
    }
}
