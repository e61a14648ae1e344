package info.wellavan.launcher7.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CompoundButton;
import android.widget.EditText;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.Tile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class GenericTileEditorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private GenericTileEditor open(Intent intent) {
        intent.setClass(context, GenericTileEditor.class);
        return Robolectric.buildActivity(GenericTileEditor.class, intent).setup().get();
    }

    /** Confirms the editor and hands its result on as MainScreen.handleTileEdit does. */
    private Tile confirm(GenericTileEditor editor, int tileId) {
        editor.getWindow().getDecorView().findViewWithTag("confirmButton").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent data = shadowOf(editor).getResultIntent();
        TileDatabase db = TileDatabase.getInstance(context);
        if (tileId > 0)
            db.updateTileFromBundle(context, data.getExtras());
        else
            tileId = db.createTilesFromIntent(context, data).row;
        Cursor c = db.queryTile(tileId);
        c.moveToFirst();
        Tile tile = db.readTile(c);
        c.close();
        tile.loadTileColor(context);
        return tile;
    }

    @Test
    public void titleAndAccentColourEditedInTheEditorReachTheTile() {
        int id = (int) TileDatabase.getInstance(context).insertTileRow(0, 0, "old", 0, 5, "cls", "pkg", "", false);
        GenericTileEditor editor = open(new Intent().putExtra("tileId", id).putExtra("tileType", 5));

        ((EditText) editor.getWindow().getDecorView().findViewWithTag("titleText")).setText("inbox");
        ((CompoundButton) editor.getWindow().getDecorView().findViewWithTag("enableColorSwitch")).setChecked(true);
        editor.getSupportFragmentManager().findFragmentByTag("android:switcher:" + Id.viewPager + ":1")
                .onContextItemSelected(new RoboMenuItem(Id.stockaccents));
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectedColor", 0xFF339933));

        Tile tile = confirm(editor, id);
        assertEquals("inbox", tile.title);
        assertEquals(0xFF339933, tile.getTileColor());
    }

    @Test
    public void phoneTileFromTheSpecialMenuIsPlaced() {
        GenericTileEditor editor = open(new Intent().putExtra("isPhone", true));
        assertTrue(confirm(editor, 0) instanceof PhoneTile);
    }
}
