/*
 * Passes a click to the tile editor's showColorPicker; it does not save or close anything itself.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileEditFinishListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditFinishListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showColorPicker();
	}
}
