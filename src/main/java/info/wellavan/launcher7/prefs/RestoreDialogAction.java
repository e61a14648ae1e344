/*
 * Lists the ".backup" files in the Launcher7Backups folder on external storage and opens the
 * restore dialog with their names, minus the extension, as the choices. Nothing happens when
 * storage is not mounted or when no backup file is found.
 */
package info.wellavan.launcher7.prefs;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.File;

class RestoreDialogAction implements DialogOpener {
	final NewLauncherSettings settings;
	
	RestoreDialogAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		String state = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return;
		}

		File sdCard = Environment.getExternalStorageDirectory();
		
		File bkDir = new File(sdCard.getPath() + "/Launcher7Backups");
		
		// listFiles returns null when the folder is missing or cannot be read, and the check below
		// covers that case.
		File[] files = bkDir.listFiles(new BackupFileFilter(this));
		
		if (files == null || files.length == 0) {
			return;
		}
		
		Log.i("gllauncher", "accepted " + files.length);
		
		
		String[] labels = new String[files.length];
		
		
		for (int i =0; i < files.length; i++) {
			String n = files[i].getName();
			// The name is cut at the last ".backup"; for example, "home.backup" becomes "home".
			// The filter guarantees that the suffix is present.
			n = n.substring(0, n.lastIndexOf(".backup"));
			labels[i] = n;
		}
		
		Bundle pars = new Bundle();
		
		// The names are stored under the "items" key, in the order listFiles returned them.
		pars.putStringArray("items", labels);
		
		
		final android.support.v4.app.FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
		// Any earlier "restoredlg" fragment is removed in the same transaction, so only one
		// restore dialog shows.
		final Fragment prev = settings.getSupportFragmentManager().findFragmentByTag("restoredlg");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
	
		RestoreDialogFragment.newInstance(pars).show(ft, "restoredlg");
	}

}
