/*
 * Shows or hides the background image options as the checkbox toggles; unchecking also clears the
 * chosen background so it is no longer saved.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Show/hide the background picker
 *
 */
class BackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {

	final TileSettingsBase owner;
	private final View view;
	
	BackgroundToggleListener(TileSettingsBase owner_, View view_) {
		this.owner = owner_;
		view = view_;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
			// Clearing bitmapUrl drops the background from what putTileExtras sends back, and the
			// label refresh then shows only the bare prefix.
			owner.bitmapUrl = null;
			owner.updateBackgroundLabel();
		}
	}
}
