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
class SettingSAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingSAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.generalItems);
	}

}
