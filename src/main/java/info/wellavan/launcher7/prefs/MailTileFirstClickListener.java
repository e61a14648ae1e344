/*
 * Click handler that hands each click straight to MailTileSettings.showShortcutMenu and adds no
 * logic of its own.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class MailTileFirstClickListener implements View.OnClickListener {
	final MailTileSettings settings;
	
	MailTileFirstClickListener(MailTileSettings gadgetSettings) {
		this.settings = gadgetSettings;
	}
	
	@Override
	public void onClick(View v) {
		settings.showShortcutMenu();
	}
}
