/*
 * On click, opens the tile color context menu registered on the change-color button, offering
 * stock accents or a custom color.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class ChangeColorListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	ChangeColorListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.openColorMenu();
	}

}
