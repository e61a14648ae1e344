/*
 * Asks the system for a wallpaper picker through ACTION_SET_WALLPAPER, using request code 9341.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

class WallpaperPickAction implements DialogOpener {
	final NewLauncherSettings settings;
	
	WallpaperPickAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}
	
	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		
		// If starting the picker throws, for instance when no activity handles the intent, the
		// error is logged and a short toast replaces the picker.
		try {
			settings.startActivityForResult(intent, 9341);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to launch wallpaper selector.", e);
			WPToast.makeText(settings, "Your phone didn't respond to wallpaper picker request.", Toast.LENGTH_SHORT).show();
		}
	}
}
