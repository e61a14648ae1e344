/*
 * Passes a click to the tile editor's pickApp; the listener keeps no state besides the activity
 * reference.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileEditQuaternaryClickListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditQuaternaryClickListener(TileEditWp7Activity mainWindow) {
		this.activity = mainWindow;
	}

	@Override
	public void onClick(View v) {

		activity.pickApp();
	}
}
