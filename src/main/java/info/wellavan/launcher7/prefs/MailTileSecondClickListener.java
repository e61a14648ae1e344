/*
 * Click handler that forwards each click to MailTileSettings.launchShortcutAppPicker and adds no
 * logic of its own.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class MailTileSecondClickListener implements View.OnClickListener {
	final MailTileSettings settings;
	
	MailTileSecondClickListener(MailTileSettings gadgetSettings) {
		this.settings = gadgetSettings;
	}
	
	@Override
	public void onClick(View v) {
		settings.launchShortcutAppPicker();
	}
}
