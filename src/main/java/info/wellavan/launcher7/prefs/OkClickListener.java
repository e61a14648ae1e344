/*
 * Dismisses the tile size notice and sets the settings activity's modified flag, which stops
 * TileSizeNotice from showing the notice again.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
	final TileSizeNotice owner;
	
	OkClickListener(TileSizeNotice caller) {
		owner = caller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.modified = true;
		dialog.dismiss();
	}
}
