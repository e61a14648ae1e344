/*
 * Receives colors from the custom tile color dialog, stores each as the tile color and redraws the
 * preview swatch to match.
 */
package info.wellavan.launcher7.prefs;

import com.att.preference.colorpicker.OnColorChangedListener;

class TileColorCallback implements OnColorChangedListener {

	final TileSettingsBase owner;

	TileColorCallback(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onColorChanged(int color) {
		owner.tileColor = color;
		owner.colorPreview.setImageBitmap(owner.createSwatch(color));		
	}
}
