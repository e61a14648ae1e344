/*
 * Passes a click to the tile editor's openChangeColorMenu and keeps no state beyond the activity
 * reference.
 */
package info.wellavan.launcher7;

import android.view.View;

/**
 * Opens the change color menu
 */
class TileEditRefreshListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditRefreshListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openChangeColorMenu();
	}
}
