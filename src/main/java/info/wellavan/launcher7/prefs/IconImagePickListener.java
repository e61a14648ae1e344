/*
 * On click, starts a system image picker with request code 8423, whose result becomes the tile's
 * icon.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class IconImagePickListener implements View.OnClickListener {

	final TileSettingsBase owner;
	
	IconImagePickListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onClick(View v) {	
		owner.pickImage(8423);
	}
}
