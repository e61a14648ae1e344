package info.wellavan.launcher7.prefs.tiles;

import com.att.preference.colorpicker.OnColorChangedListener;

/**
 * Stores the text color chosen in the color dialog and redraws the previews.
 */
class TextColorPickListener implements OnColorChangedListener {

	final VisualTileSettingsFragment owner;

	TextColorPickListener(VisualTileSettingsFragment settings) {
		owner = settings;
	}

	@Override
	public void onColorChanged(int color) {
		owner.textColor = color;
		owner.refreshColorPreviews();
	}

}
