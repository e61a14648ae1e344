/*
 * On click, starts a system image picker with request code 8523, whose result becomes the tile's
 * background image.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class BackgroundImagePickListener implements View.OnClickListener {

	final TileSettingsBase owner;

	BackgroundImagePickListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {
		owner.pickImage(8523);		
	}
}
