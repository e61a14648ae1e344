/*
 * Handles Ok on the backup prompt: an empty field shows a short toast asking to pick a file, and
 * any other text goes unchanged to the settings activity's runBackupTask.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import info.wellavan.launcher7.StringResources;

class BackupOkListener implements DialogInterface.OnClickListener {
	final BackupDialogFragment dialog;
	BackupOkListener(BackupDialogFragment dialog, EditText input){ this.dialog = dialog; this.input = input; }
	private final EditText input;
	@Override
	public void onClick(DialogInterface dlg, int which) {
		// The null test comes first so length() is never called on a null Editable.
		if (input.getText() == null || input.getText().length() == 0) {
			Toast.makeText(dialog.getActivity(), StringResources.pickFile, Toast.LENGTH_SHORT).show();
		}
		else ((NewLauncherSettings)dialog.getActivity()).runBackupTask(input.getText().toString());
	}
}
