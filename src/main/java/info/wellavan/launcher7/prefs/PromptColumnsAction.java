package info.wellavan.launcher7.prefs;

import android.support.v4.app.Fragment;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.StringResources;

/**
 * Opens the integer prompt for a column count stored in the given item.
 */
class PromptColumnsAction implements DialogOpener {

	final NewLauncherSettings settings;
	private final PrefItem2 item;
	
	PromptColumnsAction(NewLauncherSettings newLauncherSettings, PrefItem2 i) {
		settings = newLauncherSettings;
		item = i;
	}

	@Override
	public void showDialog(ArrayAdapter<?> adapter) {
		final android.support.v4.app.u ft = settings.d().a();
		// Shares the "prompt" tag with PromptColumns2Action, so either one finds the other's
		// dialog under this name.
		final Fragment prev = settings.d().a("prompt");
		if (prev != null) {
			ft.a(prev);
		}
		ft.a((String) null);
	
		// item.value must be a non-null Integer; 1 and 5 are passed with it, unlike the 1 and 9 of
		// the second column prompt.
		IntPromptDialogFragment.newInstance(item.tag, ((Integer)item.value).intValue(), 1, 5, StringResources.enterColumnsMsg, StringResources.enterColumns).a(ft, "prompt");
	}

}
