/*
 * Every test begins with a fresh database and with external storage reported as mounted, then
 * opens NewLauncherSettings. The tests cover a backup followed by a restore through
 * BackupRestorer, refusal of a backup whose header is not accepted, the tile-colour summary after
 * a stock accent is picked, and refusal of an empty backup name. The file paths used show backups
 * kept under Launcher7Backups on external storage, named with a .backup suffix.
 */
package info.wellavan.launcher7.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.StartScreenTest;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.database.BackupRestorer;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.PivotControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NewLauncherSettingsTest {

    private ActivityController<NewLauncherSettings> controller;
    private NewLauncherSettings settings;

    @Before
    public void openSettings() throws Exception {
        StartScreenTest.freshDatabase(RuntimeEnvironment.getApplication());
        // Mounted storage makes getExternalStorageDirectory usable for the backup files these
        // tests write and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(NewLauncherSettings.class).setup();
        settings = controller.get();
    }

    private AlertDialog dialog(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the pending transaction that shows the DialogFragment, so the tag
        // lookup finds it.
        return (AlertDialog) ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void backupThenRestoreIntoAnEmptiedDatabaseGivesBackTheTilesAndTheirLook() {
        TileDatabase db = TileDatabase.getInstance(settings);
        db.insertTile(0, 0, "Mail", 0, 5, "a.Main", "a.pkg", null);
        db.createTile(null, 1, 2, 0, "Notes", "b.Main", "b.pkg", null, "appicon", "", "", null, 0xFFE51400);
        Settings2 look = db.loadSettings();
        look.background = "#FFFFFFFF";
        look.themeColor = 0xFFF09609;
        db.saveSettings(look);
        // AsyncTask background work then runs on the calling thread, so the backup is written
        // before runBackupTask returns; the idle that follows runs the main-thread completion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settings.runBackupTask("home");
        shadowOf(Looper.getMainLooper()).idle();
        // Emptying the tiles and resetting settings to defaults means anything found afterwards
        // came from the backup.
        db.clearTiles();
        db.saveSettings(new Settings2());
        assertTrue(db.hasNoTiles());
        // RestoreTask ends the process after this call (System.exit), so the test makes the call itself
        BackupRestorer.restore(settings, "home", progress -> { });
        assertEquals("#FFFFFFFF", db.loadSettings().background);
        // a later accent: the tile that had no colour of its own follows it, the red one stays red
        look.themeColor = 0xFF1BA1E2;
        db.saveSettings(look);
        Cursor tiles = db.queryVisibleTiles();
        StringBuilder rows = new StringBuilder();
        while (tiles.moveToNext()) {
            Tile tile = db.readTile(tiles);
            // Resolves the colour against the current settings, so a tile without its own colour
            // takes the new accent.
            tile.loadTileColor(settings);
            // Columns 4, 1, 2, 7 and 6 give title, position, package and class. For Mail:
            // "Mail@0,0 a.pkg/a.Main ff1ba1e2;". toHexString prints lowercase, and an alpha of FF
            // keeps all eight digits.
            rows.append(tiles.getString(4)).append('@').append(tiles.getInt(1)).append(',').append(tiles.getInt(2))
                .append(' ').append(tiles.getString(7)).append('/').append(tiles.getString(6))
                .append(' ').append(Integer.toHexString(tile.getTileColor())).append(';');
        }
        tiles.close();
        assertEquals("Mail@0,0 a.pkg/a.Main ff1ba1e2;Notes@1,2 b.pkg/b.Main ffe51400;", rows.toString());
    }

    @Test
    public void aBackupOfAnUnknownKindIsRefusedAndTheTilesStay() throws Exception {
        TileDatabase db = TileDatabase.getInstance(settings);
        db.insertTile(0, 0, "Mail", 0, 5, "a.Main", "a.pkg", null);
        File backup = new File(Environment.getExternalStorageDirectory(), "Launcher7Backups/old.backup");
        backup.getParentFile().mkdirs();
        // A header that restore does not accept: it returns false and leaves the Mail tile in
        // place.
        Files.write(backup.toPath(), "TILEDB VERSION 0\n".getBytes());
        assertFalse(BackupRestorer.restore(settings, "old", progress -> { }));
        assertFalse(db.hasNoTiles());
    }

    @Test
    public void aStockAccentPickedForTheTileColourShowsInItsSummary() {
        // A known accent gives the summary a predictable value.
        WPTheme.setThemeColor(0xfff09609);
        ((PivotControl) settings.findViewById(Id.newPivot)).setActivePage(0);
        // Request 333 with itemPos 4 is the answer the stock-accent picker would give for list row
        // 4. The summary is expected as lowercase #aarrggbb of the current accent.
        settings.onActivityResult(333, Activity.RESULT_OK, new Intent().putExtra("itemPos", 4));
        ListView list = settings.findViewById(Id.settingslist);
        assertEquals("#fff09609", ((PrefItem) list.getAdapter().getItem(4)).summary);
    }

    @Test
    public void anEmptyBackupNameIsRefused() {
        new BackupDialogAction(settings).showDialog(null);
        AlertDialog backup = dialog("backupdlg");
        ((EditText) backup.findViewById(Id.prompt)).setText("");
        backup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(StringResources.pickFile), ShadowToast.getTextOfLatestToast());
        // With an empty name the file would be ".backup"; none may exist.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Launcher7Backups/.backup").exists());
    }
}
