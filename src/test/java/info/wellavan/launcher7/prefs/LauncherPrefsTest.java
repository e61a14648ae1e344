package info.wellavan.launcher7.prefs;

import static org.junit.Assert.assertEquals;

import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LauncherPrefsTest {

    /** Leaving the legacy preferences keeps the settings that they do not show. */
    @Test
    public void leavingKeepsTheSettingsItDoesNotShow() throws Exception {
        Field instance = TileDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null)
            ((TileDatabase) instance.get(null)).closeDatabase();
        instance.set(null, null);
        TileDatabase db = TileDatabase.getInstance(RuntimeEnvironment.getApplication());
        Settings2 settings = db.loadSettings();
        settings.drawerColumns = 5;
        db.saveSettings(settings);
        Robolectric.buildActivity(LauncherPrefs.class).setup().pause();
        assertEquals(5, db.loadSettings().drawerColumns);
    }
}
