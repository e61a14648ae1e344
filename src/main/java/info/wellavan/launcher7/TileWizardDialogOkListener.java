/*
 * Closes the dialog first and then has the wizard save and finish, so the dialog is gone before
 * the wizard closes.
 */
package info.wellavan.launcher7;

import android.content.DialogInterface;

class TileWizardDialogOkListener implements DialogInterface.OnClickListener {
	final TileWizard wizard;

	TileWizardDialogOkListener(TileWizard w) {
		this.wizard = w;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		wizard.saveAndFinish();
	}
}
