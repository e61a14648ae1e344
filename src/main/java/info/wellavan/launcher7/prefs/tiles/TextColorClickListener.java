package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

/**
 * Opens the text color dialog directly, with no context menu.
 */
class TextColorClickListener implements View.OnClickListener {
	final VisualTileSettingsFragment owner;

	TextColorClickListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showTextColorPicker();
	}
}
