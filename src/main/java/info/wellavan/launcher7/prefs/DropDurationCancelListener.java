/*
 * Cancel handler for the drop duration dialog; it dismisses the dialog explicitly and changes no
 * setting.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class DropDurationCancelListener implements DialogInterface.OnClickListener {
	DropDurationCancelListener(DropDurationDialogFragment dialog){ this.dialog = dialog; }
	final DropDurationDialogFragment dialog;
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
