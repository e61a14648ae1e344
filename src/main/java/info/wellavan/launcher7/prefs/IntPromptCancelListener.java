/*
 * Cancel handler for the integer prompt; it dismisses the dialog without reading or saving the
 * typed value.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class IntPromptCancelListener implements DialogInterface.OnClickListener {
	final IntPromptDialogFragment dialog;
	IntPromptCancelListener(IntPromptDialogFragment dialog){ this.dialog = dialog; }
	@Override
	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
	}
}
