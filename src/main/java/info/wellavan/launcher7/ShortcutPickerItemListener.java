/*
 * Acts on the shortcut menu choice: index 0 calls pickShortcut and index 1 calls loadApps. Any
 * other index only closes the dialog.
 */
package info.wellavan.launcher7;

import android.content.DialogInterface;

class ShortcutPickerItemListener implements DialogInterface.OnClickListener {
	final ShortcutPickerClickListener picker;

	ShortcutPickerItemListener(ShortcutPickerClickListener picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (which) {
		case (0):
			picker.activity.pickShortcut();
			break;
		case (1):
			picker.activity.loadApps();
			break;
		}
	}

}
