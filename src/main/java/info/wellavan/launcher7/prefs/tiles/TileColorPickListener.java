package info.wellavan.launcher7.prefs.tiles;

import com.att.preference.colorpicker.OnColorChangedListener;

/**
 * Stores the tile color chosen in the color dialog and redraws the previews.
 */
class TileColorPickListener implements OnColorChangedListener {
	final VisualTileSettingsFragment owner;

	TileColorPickListener(VisualTileSettingsFragment settings) {
		owner = settings;
	}

	@Override
	public void onColorChanged(int color) {
		owner.tileColor = color;
		owner.refreshColorPreviews();
	}
}
