/*
 * Resets the mail tile's chosen shortcut on a click by emptying the title field and title string
 * and nulling the stored icon resource and intent.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class MailTileClearClickListener implements View.OnClickListener {
	final MailTileSettings settings;
	
	MailTileClearClickListener(MailTileSettings gadgetSettings) {
		this.settings = gadgetSettings;
	}
	
	@Override
	public void onClick(View v) {
		settings.shortcutTitleText.setText("");
		settings.shortcutIconResource = null;
	    settings.shortcutIntent = null;
	    settings.shortcutTitle = "";
	}
}
