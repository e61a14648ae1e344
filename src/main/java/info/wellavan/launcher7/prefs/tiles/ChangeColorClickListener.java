/*
 * Click handler that opens the tile color context menu through the owning visual settings
 * fragment.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

class ChangeColorClickListener implements View.OnClickListener {
	final VisualTileSettingsFragment owner;

	ChangeColorClickListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showColorMenu();
	}
}
