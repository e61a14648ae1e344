/*
 * Accepts only file names that end in ".backup", and logs each name it checks.
 */
package info.wellavan.launcher7.prefs;

import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

class BackupFileFilter implements FilenameFilter {
	final RestoreDialogAction owner;
	
	BackupFileFilter(RestoreDialogAction ownerAction) {
		owner = ownerAction;
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		Log.i("gllauncher", "accept: " + filename);
		// The match is case sensitive, so "x.BACKUP" is rejected.
		return filename.endsWith(".backup");
	}

}
