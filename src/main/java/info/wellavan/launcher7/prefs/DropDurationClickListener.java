/*
 * Passes the tapped row's index, not its text, together with the fragment's "tag" argument to
 * updateDropDuration, then dismisses the dialog.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class DropDurationClickListener implements DialogInterface.OnClickListener {
	DropDurationClickListener(DropDurationDialogFragment dialog){ this.dialog = dialog; }
	final DropDurationDialogFragment dialog;
	@Override
	public void onClick(DialogInterface dlg, int which) {
		((NewLauncherSettings)dialog.getActivity()).updateDropDuration(dialog.getArguments().getString("tag"), which);
		dlg.dismiss();
	}
}
