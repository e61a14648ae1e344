/*
 * On click, opens the myicons asset browser with request code 7683, whose result becomes the
 * tile's background image.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class StockBackgroundListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	StockBackgroundListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.browseMyIcons(7683);
	}
}
