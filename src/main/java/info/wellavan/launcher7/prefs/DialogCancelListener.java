/*
 * Handles the cancel button of the backup dialog; the click does nothing itself, and the dialog
 * closes as it does for any AlertDialog button click.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final BackupPreferenceClickListener listener;

    DialogCancelListener(BackupPreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
