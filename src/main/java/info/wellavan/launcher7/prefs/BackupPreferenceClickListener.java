/*
 * Opens the backup dialog when its preference is clicked. The dialog has a title, a message and an
 * EditText for the name. Its Ok button goes to BackupConfirmListener and its cancel button goes to
 * DialogCancelListener.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.EditText;

import info.wellavan.launcher7.StringResources;

class BackupPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final LauncherPrefs prefs;

    BackupPreferenceClickListener(LauncherPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.prefs);
        builder.setTitle(StringResources.backupDialogTitle);
        builder.setMessage(StringResources.backupDialogMessage);
        // This same EditText is handed to BackupConfirmListener, so the typed name can be read
        // when Ok is pressed.
        EditText edit = new EditText(this.prefs);
        builder.setView(edit);
        builder.setPositiveButton("Ok",
                new BackupConfirmListener(this, edit));
        builder.setNegativeButton(StringResources.buttonCancel,
                new DialogCancelListener(this));
        builder.show();
        return true;
    }
}
