/*
 * Starts the ChangeLog activity from the settings activity when its view is clicked.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.view.View;

class ChangeLogClickListener implements View.OnClickListener {
	final NewLauncherSettings settings;
	
	ChangeLogClickListener(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onClick(View v) {
		// The settings activity serves as the Context for the explicit intent.
		Intent i = new Intent(settings, ChangeLog.class);
		settings.startActivity(i);
	}
}
