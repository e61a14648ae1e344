/*
 * Saves the settings and then ends the whole process with System.exit(0); saving must come first,
 * because nothing runs after the exit.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class RestartClickListener implements DialogInterface.OnClickListener {
	final TileSizeNotice owner;
	
	RestartClickListener(TileSizeNotice caller) {
		owner = caller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.saveSettings();
		
		System.exit(0);
	}
}
