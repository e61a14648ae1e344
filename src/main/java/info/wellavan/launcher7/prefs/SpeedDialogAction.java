/*
 * Opens an integer prompt tagged "speeddlg" for the item's current value, with bounds 0 and 2000
 * and the animation runtime message, after removing any earlier dialog with that tag.
 */
package info.wellavan.launcher7.prefs;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.StringResources;

class SpeedDialogAction implements DialogOpener {
	final NewLauncherSettings execute;
	private final PrefItem2 item;
	

	SpeedDialogAction(NewLauncherSettings newLauncherSettings, PrefItem2 prefItem) {
		execute = newLauncherSettings;
		item = prefItem;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		final android.support.v4.app.FragmentTransaction ft = execute.getSupportFragmentManager().beginTransaction();
		final Fragment prev = execute.getSupportFragmentManager().findFragmentByTag("speeddlg");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
	
		// The item's value must be an Integer, or the cast throws before any dialog shows. The
		// item's tag is passed on so the prompt can identify the setting.
		IntPromptDialogFragment.newInstance(item.tag, ((Integer)item.value).intValue(), 0, 2000, StringResources.newAnimRuntime, StringResources.enterValue).show(ft, "speeddlg");
	}
	
	
}
