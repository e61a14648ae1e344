/*
 * Forwards a click to the settings activity's openPlusPage and ignores the clicked view.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class FolderClickListener implements View.OnClickListener {

	final NewLauncherSettings settings;

	FolderClickListener(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onClick(View v) {
		settings.openPlusPage();
	}

}
