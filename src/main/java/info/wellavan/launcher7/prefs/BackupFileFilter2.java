/*
 * Filters directory entries so that only names ending in .backup are listed, logging each name it
 * is asked about.
 */
package info.wellavan.launcher7.prefs;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter2 implements FilenameFilter {

    final RestorePreferenceClickListener listener;

    BackupFileFilter2(RestorePreferenceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean accept(File dir, String name) {
        Log.i("gllauncher", "accept: " + name);
        // The match is case-sensitive, so "x.BACKUP" is rejected.
        return name.endsWith(".backup");
    }
}
