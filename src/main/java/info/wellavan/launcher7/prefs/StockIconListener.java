/*
 * On click, opens the myicons asset browser with request code 7583, whose result becomes the
 * tile's icon.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class StockIconListener implements View.OnClickListener {

	final TileSettingsBase owner;

	StockIconListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.browseMyIcons(7583);		
	}
}
