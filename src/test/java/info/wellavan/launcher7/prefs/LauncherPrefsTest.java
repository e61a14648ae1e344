/*
 * Stores drawerColumns as 5 in a fresh TileDatabase, runs LauncherPrefs up to pause, and reads the
 * value back from the database.
 */
package info.wellavan.launcher7.prefs;

import static org.junit.Assert.assertEquals;

import info.wellavan.launcher7.StartScreenTest;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class LauncherPrefsTest {

    /** Leaving the legacy preferences keeps the settings that they do not show. */
    @Test
    public void leavingKeepsTheSettingsItDoesNotShow() throws Exception {
        TileDatabase db = StartScreenTest.freshDatabase(RuntimeEnvironment.getApplication());
        Settings2 settings = db.loadSettings();
        settings.drawerColumns = 5;
        db.saveSettings(settings);
        // setup creates, starts and resumes the activity; pause then plays the user leaving it.
        Robolectric.buildActivity(LauncherPrefs.class).setup().pause();
        assertEquals(5, db.loadSettings().drawerColumns);
    }
}
