/*
 * Opens an integer prompt tagged "prompt" for the item's current value, with bounds 1 and 5, after
 * removing any earlier fragment with that tag.
 */
package info.wellavan.launcher7.prefs;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.StringResources;

class PromptColumnsAction implements DialogOpener {

	final NewLauncherSettings settings;
	private final PrefItem2 item;
	
	PromptColumnsAction(NewLauncherSettings newLauncherSettings, PrefItem2 prefItem) {
		settings = newLauncherSettings;
		item = prefItem;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		final android.support.v4.app.FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
		final Fragment prev = settings.getSupportFragmentManager().findFragmentByTag("prompt");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
	
		// The item's value must be an Integer, or the cast throws before any dialog shows. The
		// item's tag is passed on with the value, the bounds and the message and title resources.
		IntPromptDialogFragment.newInstance(item.tag, ((Integer)item.value).intValue(), 1, 5, StringResources.enterColumnsMsg, StringResources.enterColumns).show(ft, "prompt");
	}

}
