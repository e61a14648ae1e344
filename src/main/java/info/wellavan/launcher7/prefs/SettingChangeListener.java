/*
 * Passes each changed ListItem on to the settings activity's promptRestart.
 */
package info.wellavan.launcher7.prefs;

class SettingChangeListener implements ValueChangeListener {

	final NewLauncherSettings settings;

	SettingChangeListener(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onValueChanged(ListItem listItem) {
		settings.promptRestart(listItem);
	}

}
