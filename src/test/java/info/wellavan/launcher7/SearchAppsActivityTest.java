/*
 * Drives the app search from the start screen through to launching, store search and pinning. It
 * reuses StartScreenTest's setup for the installed apps and a running MainScreen, then replays
 * MainScreen's search request into a fresh SearchAppsActivity. Filtering fills the adapter from
 * another thread, so waitFor pumps the main looper until the expected row count appears. Each
 * assertion on the adapter must come after such a wait. title reads an app row's label.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import info.wellavan.launcher7.prefs.TileOptionsNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class SearchAppsActivityTest {

    /**
     * The start screen's search: typing narrows the installed apps, a tap launches one, the last
     * row searches the store and a long press pins the app.
     */
    @Test
    public void searchFiltersLaunchesSearchesTheStoreAndPins() throws Exception {
        // Calls StartScreenTest's setup directly. It installs the four apps, fills the tile
        // database and opens MainScreen, whose screen field is then used here.
        StartScreenTest test = new StartScreenTest();
        test.start();
        test.screen.openAppSearch();
        // The search is started for a result, and its recorded intent is handed unchanged to the
        // search activity, so that activity sees the same extras.
        ShadowActivity.IntentForResult started = shadowOf(test.screen).getNextStartedActivityForResult();
        assertEquals(225, started.requestCode);
        SearchAppsActivity search = Robolectric.buildActivity(SearchAppsActivity.class, started.intent).setup().get();
        ListView results = search.findViewById(R.id.searchResults);
        // With nothing typed the list is expected to hold one row per installed app, four here,
        // and no store row.
        waitFor(search, StartScreenTest.APPS.length);

        // Typing "ma" should keep Mail and Maps, and Music and Camera drop out. A trailing
        // store-search row is added, hence three rows.
        search.searchBox.setText("ma");
        waitFor(search, 3);
        assertEquals("Mail", title(search, 0));
        assertEquals("Maps", title(search, 1));
        assertTrue(search.resultAdapter.getItem(2) instanceof PlayStoreSearchItem);

        // Position 1 of the filtered list is Maps. The launch is read back from the record of
        // started activities.
        results.performItemClick(null, 1, 1);
        Intent launched = shadowOf(search).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"), launched.getComponent());

        // Position 2 is the store row. Its intent carries the typed text in a market search URI.
        results.performItemClick(null, 2, 2);
        assertEquals("market://search?q=ma", shadowOf(search).getNextStartedActivity().getDataString());

        // a long press on Mail opens the app menu
        final AdapterView.AdapterContextMenuInfo mail = new AdapterView.AdapterContextMenuInfo(results, 0, 0);
        // A RoboMenuItem has no context-menu info of its own. The override returns the info that a
        // long press on row 0, Mail, would attach.
        RoboMenuItem pin = new RoboMenuItem(R.id.pinToStart) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return mail;
            }
        };
        // Choosing pin-to-start should open TileOptionsNew for a result, with Mail's component in
        // the compName extra.
        search.onContextItemSelected(pin);
        ShadowActivity.IntentForResult options = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(TileOptionsNew.class.getName(), options.intent.getComponent().getClassName());
        assertEquals(new ComponentName("org.example.mail", "org.example.mail.Main"),
                options.intent.getParcelableExtra("compName"));
    }

    static String title(SearchAppsActivity search, int i) {
        // The cast is unchecked, so this only works for app rows and not for the store row.
        return ((AppItem) search.resultAdapter.getItem(i)).app.title.toString();
    }

    /** The loader filters on its own thread. */
    static void waitFor(SearchAppsActivity search, int rows) throws InterruptedException {
        // Up to 100 rounds with 20 ms sleeps, about two seconds. It then returns without failing,
        // and the caller's assertions catch a wrong count.
        for (int i = 0; i < 100; i++) {
            // Idling runs what the filter thread posted to the main looper, which is where the
            // adapter receives its new rows.
            shadowOf(Looper.getMainLooper()).idle();
            if (search.resultAdapter.getCount() == rows)
                return;
            Thread.sleep(20);
        }
    }
}
