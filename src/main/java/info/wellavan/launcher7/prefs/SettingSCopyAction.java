/*
 * Switches the settings activity's list to its generalItems group and ignores the adapter passed
 * in.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

/**
 * 
 *	General action 
 */
class SettingSCopyAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingSCopyAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.generalItems);
	}

}
