/*
 * Closes the dialog on any button press, without saving anything, unlike
 * TileWizardDialogOkListener.
 */
package info.wellavan.launcher7;

import android.content.DialogInterface;

class TileWizardDialogDismissListener implements DialogInterface.OnClickListener {
	final TileWizard wizard;

	TileWizardDialogDismissListener(TileWizard w) {
		this.wizard = w;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
