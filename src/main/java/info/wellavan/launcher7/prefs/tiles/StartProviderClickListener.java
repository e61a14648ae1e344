package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

/**
 * Starts the chosen provider. The fragment disables this button for unsaved tiles.
 */
class StartProviderClickListener implements View.OnClickListener {
	final LiveTileSettingsFragment owner;

	StartProviderClickListener(LiveTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.startLiveProvider();
	}
}
