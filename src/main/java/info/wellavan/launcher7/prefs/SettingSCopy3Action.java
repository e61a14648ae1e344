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
class SettingSCopy3Action implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingSCopy3Action(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.generalItems);
	}

}
