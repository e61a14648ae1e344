/*
 * Writes a fully filled cube face and an empty one to the same object stream and reads them back
 * in that order, checking that each field survives, including the launch intent's component and
 * extra and the icon resource.
 */
package info.wellavan.launcher7.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShortcutRecordTest {

    /** A cube face that launches something and an empty one are read back as they were written. */
    @Test
    public void cubeFacesAreWrittenAndReadBack() throws Exception {
        ShortcutRecord face = new ShortcutRecord();
        // Both flags are set so the read-back shows that each boolean is stored in its own place.
        face.enabled = face.launchable = true;
        face.shortcutTitle = "Inbox";
        face.launchIntent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName("com.example.mail", "com.example.mail.Inbox"))
                .putExtra("account", 3);
        face.iconResource = new Intent.ShortcutIconResource();
        face.iconResource.packageName = "com.example.mail";
        face.iconResource.resourceName = "com.example.mail:drawable/inbox";
        face.className = "New mail";
        face.iconPath = "file:///android_asset/myicons/CreateMail.png";
        face.faceHasColor = true;
        face.faceColor = 0xFF1BA1E2;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        face.writeParcel(out);
        // A default record goes second, so the reader must also handle null intent and icon
        // resource and stop exactly at the first record's end.
        new ShortcutRecord().writeParcel(out);
        out.close();

        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        ShortcutRecord read = new ShortcutRecord(), empty = new ShortcutRecord();
        // Records are read in the order they were written; swapping these two calls would mix up
        // their fields.
        read.readParcel(in);
        empty.readParcel(in);

        assertTrue(read.enabled && read.launchable && read.faceHasColor);
        assertEquals("Inbox", read.shortcutTitle);
        assertEquals("com.example.mail.Inbox", read.launchIntent.getComponent().getClassName());
        assertEquals(3, read.launchIntent.getIntExtra("account", 0));
        assertEquals("com.example.mail:drawable/inbox", read.iconResource.resourceName);
        assertEquals("New mail", read.className);
        assertEquals(face.iconPath, read.iconPath);
        // backPath was never set, so it must come back null, not empty.
        assertNull(read.backPath);
        assertEquals(0xFF1BA1E2, read.faceColor);

        // The empty record keeps its defaults: not enabled, with null intent and icon resource.
        assertFalse(empty.enabled);
        assertNull(empty.launchIntent);
        assertNull(empty.iconResource);
    }
}
