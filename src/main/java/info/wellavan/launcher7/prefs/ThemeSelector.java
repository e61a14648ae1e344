/*
 * When run, selects a given position in the folder settings' theme spinner, after logging the
 * position and its theme package.
 */
package info.wellavan.launcher7.prefs;

import android.util.Log;

class ThemeSelector implements Runnable {
    final FolderTileSettings settings;

    private final int position;

    ThemeSelector(FolderTileSettings settings, int position) {
        this.position = position;
        this.settings = settings;
    }

    @Override
    public void run() {
        // position must be a valid index into themePackages, or this log line throws before the
        // selection is made.
        Log.i("gllauncher", "setting theme selection to " + this.position + " " +
                this.settings.themePackages[this.position]);
        this.settings.themeSpinner.setSelection(this.position);
    }
}
