/*
 * Handles the confirm button of the backup dialog by checking the name typed into that dialog's
 * EditText.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.wellavan.launcher7.StringResources;

class BackupConfirmListener implements DialogInterface.OnClickListener {
    final BackupPreferenceClickListener listener;

    private final EditText text;

    BackupConfirmListener(BackupPreferenceClickListener listener, EditText edit) {
        this.listener = listener;
        this.text = edit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null or zero-length entry shows a short toast asking the user to pick a file, using
        // the owning listener's LauncherPrefs activity as the context.
        if (this.text.getText() == null || this.text.getText().length() == 0) {
            Toast.makeText(this.listener.prefs, StringResources.pickFile,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
