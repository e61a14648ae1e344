/*
 * Switches the settings activity's list to its backupItems group and ignores the adapter passed
 * in.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

/**
 * 
 *	Backup action
 */
class SettingWAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingWAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.backupItems);
	}

}
