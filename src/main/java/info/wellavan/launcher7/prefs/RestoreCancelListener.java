/*
 * Cancel handler for the restore list that runs nothing itself; the dialog closes on its own.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {
	RestoreCancelListener(RestoreDialogFragment dialog){ this.dialog = dialog; }
	final RestoreDialogFragment dialog;
	@Override
	public void onClick(DialogInterface did, int which){}
}
