/*
 * Negative-button handler for the backup prompt; it runs no code itself, and AlertDialog closes on
 * its own.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnClickListener {
	final BackupDialogFragment dialog;
	BackupCancelListener(BackupDialogFragment dialog){ this.dialog = dialog; }
	@Override
	public void onClick(DialogInterface d, int which) {}
}
