/*
 * For each picked color, stores it as the activity's current text color and shows a swatch of it
 * in the text color preview.
 */
package info.wellavan.launcher7;

import com.att.preference.colorpicker.OnColorChangedListener;

class TileBackgroundColorListener implements OnColorChangedListener {
	final TileEditWp7Activity activity;

	TileBackgroundColorListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onColorChanged(int color) {
		activity.currentColor = color;
		activity.textColorPreview.setImageBitmap(activity.makeSwatchBitmap(color));
	}

}
