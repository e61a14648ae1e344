/*
 * For each picked color, sets it on the edited tile at once and shows a matching swatch in the
 * color preview.
 */
package info.wellavan.launcher7;

import com.att.preference.colorpicker.OnColorChangedListener;

class TileForegroundColorListener implements OnColorChangedListener {
	final TileEditWp7Activity activity;

	TileForegroundColorListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		activity.tile.setTileColor(color);
		activity.colorPreview.setImageBitmap(activity.makeSwatchBitmap(color));
	}

}
