/*
 * Passes a click to the tile editor's pickBonusIcon; it keeps no state besides the activity
 * reference.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileEditSecondaryClickListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditSecondaryClickListener(TileEditWp7Activity mainWindow) {
		this.activity = mainWindow;
	}

	@Override
	public void onClick(View v) {
		activity.pickBonusIcon();
	}
}
