package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

/**
 * Resets the tile color to the theme color without changing whether custom color is enabled.
 */
class ResetColorClickListener implements View.OnClickListener {
	final VisualTileSettingsFragment owner;

	ResetColorClickListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.resetTileColor();
	}
}
