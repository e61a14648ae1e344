/*
 * Switches the settings activity's list to its statusItems group and ignores the adapter argument.
 */
package info.wellavan.launcher7.prefs;

import android.widget.ArrayAdapter;

class SettingUAction implements DialogOpener {

	final NewLauncherSettings settings;
	
	SettingUAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		settings.setSettingsList(settings.statusItems);
	}

}
