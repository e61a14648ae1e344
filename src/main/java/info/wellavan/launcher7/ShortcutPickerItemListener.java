package info.wellavan.launcher7;

import android.content.DialogInterface;

class ShortcutPickerItemListener implements DialogInterface.OnClickListener {
	final ShortcutPickerClickListener w;

	ShortcutPickerItemListener(ShortcutPickerClickListener w) {
		this.w = w;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes for every index, but only 0 and 1 trigger further action.
		dialog.dismiss();
		switch (which) {
		case (0):
			w.activity.pickShortcut();
			break;
		case (1):
			w.activity.loadApps();
			break;
		}
	}

}
