/*
 * Applies a deferred theme spinner selection; index must be valid for themePackages or the log
 * line throws before the spinner is touched.
 */
package info.wellavan.launcher7.prefs;

import android.util.Log;

class ThemeSelectionRunnable implements Runnable {

	final FolderTileSettings owner;
	private final int index;

	ThemeSelectionRunnable(FolderTileSettings owner_, int index) {
		this.owner = owner_;
		this.index = index;
	}

	@Override
	public void run() {
		Log.i("gllauncher", "setting theme selection to " + index + " " + owner.themePackages[index]);
		owner.themeSpinner.setSelection(index);
	}
}
