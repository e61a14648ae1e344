/*
 * Drives the app list of the start screen that StartScreenTest builds, with rows turning the
 * list's adapter into labels so that whole lists can be compared at once. The first test installs
 * one package and removes another, sends the matching broadcasts, then polls until the list
 * changes. The second builds the app cache through startCacheUpdate, waits for the list to empty
 * and refill, and checks that a later package broadcast leaves it as it was. Both tests end by
 * clicking a row and checking which activity was started.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.wellavan.launcher7.database.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class AppListTest {

    /** The installed apps, sorted by label under letter headers, follow packages added and removed; a tap starts one. */
    @Test
    public void appListFollowsTheInstalledApps() throws Exception {
        StartScreenTest test = new StartScreenTest();
        test.start();
        ListView list = test.screen.findViewById(R.id.theList);
        // Each "-" is a header row for the letter of the apps after it, so two apps sharing a
        // letter, "Mail" and "Maps", sit under a single header.
        assertEquals(Arrays.asList("-", "Camera", "-", "Launcher 7", "-", "Mail", "Maps", "Music"), rows(list));

        Launcher7App app = (Launcher7App) test.screen.getApplication();
        StartScreenTest.install(shadowOf(app.getPackageManager()), "org.example.atlas", "Atlas");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.atlas")));
        shadowOf(app.getPackageManager()).removePackage("org.example.music");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.music")));
        // The list may change after the broadcasts return, so this polls up to 100 times with 50
        // ms idles until "Music" is gone; the full-list assertion after it still fails if the wait
        // runs out.
        for (int i = 0; i < 100 && rows(list).contains("Music"); i++)
            test.idle(50);
        assertEquals(Arrays.asList("-", "Atlas", "-", "Camera", "-", "Launcher 7", "-", "Mail", "Maps"), rows(list));

        // Position 3 is "Camera" in the new list: "-", "Atlas", "-", "Camera".
        list.performItemClick(null, 3, 3);
        assertEquals(new ComponentName("org.example.camera", "org.example.camera.Main"),
                shadowOf(test.screen).getNextStartedActivity().getComponent());
    }

    /** With the app cache built, the list is read back from it, and package broadcasts are left aside. */
    @Test
    public void appCacheListsTheSameApps() throws Exception {
        StartScreenTest test = new StartScreenTest();
        test.start();
        ListView list = test.screen.findViewById(R.id.theList);
        List<String> before = rows(list);
        test.screen.startCacheUpdate();
        // the list is emptied, then filled again from the cache file
        boolean emptied = false;
        // Both conditions are needed, because a list equal to before that is seen before the empty
        // one is still the old list, not the one read back from the cache; the loop gives up after
        // 200 rounds of 50 ms.
        for (int i = 0; i < 200 && !(emptied && rows(list).equals(before)); i++) {
            test.idle(50);
            emptied |= rows(list).isEmpty();
        }
        assertTrue(test.screen.getFileStreamPath("turbo.boost").exists());
        assertEquals(before, rows(list));

        Launcher7App app = (Launcher7App) test.screen.getApplication();
        StartScreenTest.install(shadowOf(app.getPackageManager()), "org.example.atlas", "Atlas");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.atlas")));
        test.idle(500);
        // With the cache in use, the added package is still absent after 500 ms of idling.
        assertEquals(before, rows(list));

        // Position 1 is "Camera", since the list still begins "-", "Camera".
        list.performItemClick(null, 1, 1);
        assertEquals(new ComponentName("org.example.camera", "org.example.camera.Main"),
                shadowOf(test.screen).getNextStartedActivity().getComponent());
    }

    /** The list's rows: "-" for a letter header, else the app's label. */
    static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // Disabled rows are the headers; an enabled row's item is cast to AppInfo and its title is
        // used.
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.isEnabled(i) ? ((AppInfo) adapter.getItem(i)).title.toString() : "-");
        return rows;
    }
}
