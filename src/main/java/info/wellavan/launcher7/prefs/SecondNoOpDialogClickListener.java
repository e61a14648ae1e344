/*
 * Dialog button listener that takes no action of its own on a click and keeps the
 * RestorePreferenceClickListener passed to its constructor as owner.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class SecondNoOpDialogClickListener implements DialogInterface.OnClickListener {
	final RestorePreferenceClickListener owner;
	
	SecondNoOpDialogClickListener(RestorePreferenceClickListener gadgetSettings) {
		this.owner = gadgetSettings;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
