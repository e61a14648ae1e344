package info.wellavan.launcher7;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.views.WizardItem;

/**
 * Opens the app picker of the tapped wizard item.
 */
class WizardItemClickListener implements AdapterView.OnItemClickListener {
	final TileWizard wizard;

	WizardItemClickListener(TileWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Casts the list's adapter to an ArrayAdapter of WizardItem, such as WizardItemAdapter; an
		// adapter of any other type makes the cast fail.
		WizardItem item = ((ArrayAdapter<WizardItem>) parent.getAdapter())
				.getItem(position);
		item.openAppPicker();
	}
}
