/*
 * On click, opens the bonus icon browser with request code 7583, whose result becomes the tile's
 * icon.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class BonusIconListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	BonusIconListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.browseBonusIcons(7583);		
	}
}
