/*
 * Passes a click to the wizard's confirmAndSave; the listener holds only the wizard reference.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileWizardNextListener implements View.OnClickListener {

	final TileWizard wizard;

	TileWizardNextListener(TileWizard w) {
		this.wizard = w;
	}

	@Override
	public void onClick(View v) {

		wizard.confirmAndSave();
	}
}
