/*
 * Maps the tapped row back to its name through the same names array the list was built from, and
 * starts the restore with that name.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class RestoreItemClickListener implements DialogInterface.OnClickListener {
	RestoreItemClickListener(RestoreDialogFragment dialog, String[] names){ this.dialog = dialog; this.names = names; }
	final RestoreDialogFragment dialog;
	@Override
	public void onClick(DialogInterface d, int which) {
		((NewLauncherSettings)dialog.getActivity()).runRestoreTask(names[which].toString());
	}
	private final String[] names;
}
