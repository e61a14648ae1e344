/*
 * Lists the backups found on external storage when its preference is clicked. It looks in the
 * Launcher7Backups folder on the SD card and keeps the .backup files through BackupFileFilter2. It
 * then shows their names, without the extension, in a dialog. The dialog's items go to
 * NoOpDialogClickListener and its cancel button goes to SecondNoOpDialogClickListener.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;
import android.util.Log;

import info.wellavan.launcher7.StringResources;

import java.io.File;

class RestorePreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherPrefs prefs;

    RestorePreferenceClickListener(LauncherPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // No dialog appears when storage is not mounted, the folder is missing or no files match;
        // every branch still returns true, so the click always counts as handled.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdCard = Environment.getExternalStorageDirectory();
            File backupDir = new File(sdCard.getPath() + "/Launcher7Backups");
            // listFiles returns null when the folder does not exist or cannot be read, and the
            // next check covers that case.
            File[] backupFiles = backupDir.listFiles(new BackupFileFilter2(this));
            if (backupFiles != null && backupFiles.length != 0) {
                Log.i("gllauncher", "accepted " + backupFiles.length);
                CharSequence[] choices = new CharSequence[backupFiles.length];
                int f = 0;
                while (f < backupFiles.length) {
                    String name = backupFiles[f].getName().toString();
                    // The filter guarantees the suffix, so lastIndexOf does not return -1 here;
                    // for example, "home.backup" becomes "home".
                    choices[f] = name.substring(0, name.lastIndexOf(".backup"));
                    f++;
                }
                AlertDialog.Builder alert = new AlertDialog.Builder(this.prefs);
                alert.setTitle(StringResources.restoreDialogTitle);
                alert.setItems(choices, new NoOpDialogClickListener(this));
                alert.setNegativeButton(StringResources.buttonCancel, new SecondNoOpDialogClickListener(this));
                alert.show();
                return true;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
