/*
 * Sends the tapped row's index, together with the fragment's "key" argument, to
 * updateMultiselectSetting; the index is a position in the names array.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class ListChoiceClickListener implements DialogInterface.OnClickListener {
	ListChoiceClickListener(ListDialogFragment dialog){ this.dialog = dialog; }
	final ListDialogFragment dialog;
	@Override
	public void onClick(DialogInterface d, int which) {
		((NewLauncherSettings)dialog.getActivity()).updateMultiselectSetting(dialog.getArguments().getString("key"), which);			
	}
}
