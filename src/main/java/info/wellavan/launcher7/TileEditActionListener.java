/*
 * Passes a click to the tile editor's pickMyIcon; the listener holds only the activity reference.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileEditActionListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditActionListener(TileEditWp7Activity mainWindow) {
		this.activity = mainWindow;
	}

	@Override
	public void onClick(View v) {
		activity.pickMyIcon();
	}
}
