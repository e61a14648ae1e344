/*
 * Builds the settings list adapter on SettingsAdapter with the same constructor arguments, and
 * keeps its own reference to the settings activity.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;

import java.util.List;

class SettingsListAdapter extends SettingsAdapter {

	final NewLauncherSettings settings2;
	
	SettingsListAdapter(NewLauncherSettings newLauncherSettings, 
			Context context, int textViewResourceId,
			List<PrefItem> items) {
		super(newLauncherSettings, context, textViewResourceId, items);
		settings2 = newLauncherSettings;

	}


}
