/*
 * Opens the backup dialog as a fragment tagged "backupdlg", first removing any earlier fragment
 * with that tag in the same transaction so that two never stack.
 */
package info.wellavan.launcher7.prefs;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

class BackupDialogAction implements DialogOpener {
	final NewLauncherSettings settings;
	
	BackupDialogAction(NewLauncherSettings newLauncherSettings) {
		settings = newLauncherSettings;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		final android.support.v4.app.FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
		final Fragment prev = settings.getSupportFragmentManager().findFragmentByTag("backupdlg");
		if (prev != null) {
			ft.remove(prev);
		}
		// Putting the transaction on the back stack lets the Back key reverse it.
		ft.addToBackStack(null);
	
		BackupDialogFragment.newInstance().show(ft, "backupdlg");
	}

}
