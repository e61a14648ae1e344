/*
 * Switches the settings activity's list to its drawerItems group and ignores the adapter argument.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

class SettingVAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingVAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.drawerItems);
	}

}
