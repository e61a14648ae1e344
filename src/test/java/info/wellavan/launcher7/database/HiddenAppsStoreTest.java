/*
 * Saves two hidden app components and reads them back, checking the store is empty at first and
 * keeps the order they were written in.
 */
package info.wellavan.launcher7.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsStoreTest {

    @Test
    public void hiddenAppsAreSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing saved yet, so load gives an empty list rather than null.
        assertTrue(HiddenAppsStore.load(context).isEmpty());

        List<ComponentName> apps = Arrays.asList(new ComponentName("com.example.mail", "com.example.mail.Inbox"),
                new ComponentName("org.example.maps", "org.example.maps.Main"));
        HiddenAppsStore.save(context, apps);
        // List equality checks both the components and their order.
        assertEquals(apps, HiddenAppsStore.load(context));
    }
}
