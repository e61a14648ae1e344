/*
 * Drives the legacy tile editor for one app tile, stored straight into the shared tile database
 * and passed in by id, and checks that the stock-picture control follows the icon spinner's
 * selection.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import info.wellavan.launcher7.database.TileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The legacy tile editor: its icon spinner shows the picture choices for "picture" alone. */
@RunWith(RobolectricTestRunner.class)
public class TileEditWp7ActivityTest {

    @Test
    public void anAppIconTileShowsItsPageAndTheSpinnerShowsAndHidesThePictureChoices() {
        Application app = RuntimeEnvironment.getApplication();
        TileDatabase.getInstance(app).closeDatabase();
        // The row is an app tile of kind 5 at column 0, row 0 with no icon path; its id, cut down
        // to an int, is the "id" extra the editor reads back.
        long id = TileDatabase.getInstance(app).insertTile(0, 0, "Mail", 0, 5, "org.example.mail.Main", "org.example.mail", null);
        TileEditWp7Activity editor = Robolectric.buildActivity(TileEditWp7Activity.class,
                new Intent().putExtra("id", (int) id)).setup().get();
        Spinner icon = (Spinner) editor.findViewById(Id.iconSpinner);
        assertTrue(icon.isShown());
        assertFalse(editor.findViewById(Id.selectStock).isShown());

        // Position 1 is the "picture" entry, the only choice that shows the stock-picture control.
        icon.setSelection(1);
        // The spinner's selection listener is run through the main looper, so the looper is idled
        // before the visibility check; without this the control would still show its old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.findViewById(Id.selectStock).isShown());
        // Going back to position 0 must hide the control again, so the listener both shows and
        // hides it.
        icon.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.findViewById(Id.selectStock).isShown());
    }
}
