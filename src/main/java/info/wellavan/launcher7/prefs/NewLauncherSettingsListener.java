/*
 * On click, opens NewLauncherSettings with a page extra of 2, started for a result under request
 * code 891.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.view.View;

class NewLauncherSettingsListener implements View.OnClickListener {

	final FolderTileSettings owner;

	NewLauncherSettingsListener(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public void onClick(View v) {
		Intent newIntent = new Intent(owner, NewLauncherSettings.class);
		newIntent.putExtra("page", 2);
		owner.startActivityForResult(newIntent, 891);
	}
}
