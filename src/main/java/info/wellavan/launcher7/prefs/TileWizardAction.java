/*
 * Starts the TileWizard activity for a result with request code 913, the code by which the
 * settings activity can recognise the returned result.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.TileWizard;

class TileWizardAction implements DialogOpener {
	final NewLauncherSettings settings;
	
	TileWizardAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}
	
	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		Intent intent = new Intent(settings, TileWizard.class);
		settings.startActivityForResult(intent, 913);
	}
}
