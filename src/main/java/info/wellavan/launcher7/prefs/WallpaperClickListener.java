/*
 * Handles a preference click by sending the set-wallpaper intent through the settings activity, so
 * the picker's result comes back to that activity.
 */
package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

/**
 * Opens the system wallpaper picker; LauncherPrefs redraws the start screen when it returns
 * (request 9341).
 */
class WallpaperClickListener implements Preference.OnPreferenceClickListener {
	final LauncherPrefs prefs;

	WallpaperClickListener(LauncherPrefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		try {
			prefs.startActivityForResult(intent, 9341);
		} catch (Exception e) {
			// Any launch failure, such as no activity matching the intent, is only logged; the
			// click is still reported as handled by returning true.
			Log.e("gllauncher", "Failed to launch wallpaper selector.", e);
		}
		return true;
	}
}
