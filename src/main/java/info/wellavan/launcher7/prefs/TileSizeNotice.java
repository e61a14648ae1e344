/*
 * When a change is done, shows a tile size notice with an OK button and a restart-now button,
 * unless the settings are already marked as modified.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.util.Log;

import info.wellavan.launcher7.StringResources;

class TileSizeNotice implements DoneCallback {
	final NewLauncherSettings settings;
	
	TileSizeNotice(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void onDone() {
		// OK sets modified, so the notice appears only once; the restart button saves the settings
		// and exits instead.
		if (!settings.modified) {
			AlertDialog.Builder builder = new AlertDialog.Builder(settings);
			builder.setTitle(StringResources.notifyTileSizeDlgTitle);
			builder.setMessage(StringResources.notifyTileSize);
			builder.setPositiveButton(StringResources.buttonOk, new OkClickListener(this));
			builder.setNegativeButton(StringResources.restartNow, new RestartClickListener(this));
			builder.show();
			Log.i("gllauncher", "BUILDER DONE");
			
		}
	}
}
