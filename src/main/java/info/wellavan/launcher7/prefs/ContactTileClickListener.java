/*
 * On a click, asks ContactTileSettings to pick an image, passing the constant 0x1c3.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class ContactTileClickListener implements View.OnClickListener {
	ContactTileClickListener(ContactTileSettings settings){ this.settings = settings; }
	final ContactTileSettings settings;
	@Override
	public void onClick(View w) {
		settings.pickImage(0x1c3);
	}
}
