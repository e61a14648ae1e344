/*
 * On click, opens the bonus icon browser with request code 7683, whose result becomes the tile's
 * background image.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class BackgroundBonusIconListener implements View.OnClickListener {

	final TileSettingsBase owner;

	BackgroundBonusIconListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.browseBonusIcons(7683);		
	}
}
