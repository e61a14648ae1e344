/*
 * Click handler that asks the owning visual settings fragment to open the background image menu,
 * setting its menu mode first.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

class BackgroundMenuClickListener implements View.OnClickListener {
	final VisualTileSettingsFragment owner;

	BackgroundMenuClickListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showBackgroundMenu();
	}
}
