/*
 * Switches the settings activity's list to its animationItems group and ignores the adapter
 * argument.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

class SettingFAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingFAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.animationItems);
	}

}
