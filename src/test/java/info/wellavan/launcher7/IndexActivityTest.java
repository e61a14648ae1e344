/*
 * Installs fourteen more apps, none of them starting with J, opens the jump list from the first
 * header's index button, and checks that the result request is started. Picking "j" must leave
 * IndexActivity open, while picking "m" must set "selectedChar" in its result. That result is fed
 * back to the start screen, which must scroll the list so that the M header is the top row.
 * position finds a letter cell by its name.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.ValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi", shadows = HostWallpaperManager.class)
public class IndexActivityTest {

    /** A letter header opens the jump list; the letter picked there scrolls the app list to it. */
    @Test
    public void jumpListScrollsTheAppListToTheLetterPicked() throws Exception {
        StartScreenTest test = new StartScreenTest();
        for (String name : "Alarm Books Clock Docs Email Files Gallery Hub Inbox Notes Photos Radio Store Tasks".split(" "))
            StartScreenTest.install(shadowOf(RuntimeEnvironment.getApplication().getPackageManager()), "org.example." + name.toLowerCase(), name);
        test.start();
        ListView list = test.screen.findViewById(R.id.theList);
        // Builds a fresh view for position 0, the first header, and clicks its index button; that
        // view is not attached to the list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.indexbutton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(test.screen).getNextStartedActivityForResult();
        // The same request code is used below to send the result back.
        assertEquals(892, started.requestCode);

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class, started.intent).setup().get();
        GridView letters = index.findViewById(R.id.indexgrid);
        int j = position(letters, "j"), m = position(letters, "m");
        letters.performItemClick(null, j, j);
        assertFalse(index.isFinishing());
        letters.performItemClick(null, m, m);
        assertEquals("m", shadowOf(index).getResultIntent().getStringExtra("selectedChar"));

        shadowOf(test.screen).callOnActivityResult(892, Activity.RESULT_OK, shadowOf(index).getResultIntent());
        // Idles 1000 ms so the scroll can finish before the first visible position is read.
        test.idle(1000);
        // the header M is the top row, Mail under it
        AppInfo below = (AppInfo) list.getAdapter().getItem(list.getFirstVisiblePosition() + 1);
        assertEquals("Mail", below.title.toString());
    }

    /**
     * Linear search over the grid's adapter that casts each item to ValueHolder and returns -1
     * when no cell has that name.
     */
    static int position(GridView grid, String letter) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (letter.equals(((ValueHolder) grid.getAdapter().getItem(i)).getName()))
                return i;
        return -1;
    }
}
