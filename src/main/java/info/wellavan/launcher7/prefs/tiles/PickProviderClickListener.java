package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

/**
 * Opens the provider selector, whose result comes back under request code 894.
 */
class PickProviderClickListener implements View.OnClickListener {

	final LiveTileSettingsFragment owner;

	PickProviderClickListener(LiveTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.launchProviderPicker();
	}
}
