/*
 * Receives colors from the text color dialog and hands each to setTextColor, which stores it and
 * redraws the text color swatch.
 */
package info.wellavan.launcher7.prefs;

import com.att.preference.colorpicker.OnColorChangedListener;

class TextColorCallback implements OnColorChangedListener {

	final TileSettingsBase owner;

	TextColorCallback(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onColorChanged(int color) {
		owner.setTextColor(color);		
	}

}
