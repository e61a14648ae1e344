/*
 * Passes a click to the tile editor's applyAppIcon; all the logic lives in the activity.
 */
package info.wellavan.launcher7;

import android.view.View;

class TileEditPreviewListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditPreviewListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.applyAppIcon();
	}
}
