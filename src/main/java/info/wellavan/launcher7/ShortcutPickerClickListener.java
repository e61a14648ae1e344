/*
 * Opens a two-item menu for choosing how to set the tile's shortcut: the plain shortcut picker or
 * the advanced per-activity app list. The tapped index goes to ShortcutPickerItemListener.
 */
package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

class ShortcutPickerClickListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	ShortcutPickerClickListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(StringResources.pickShortcutMenuTitle);
		// Index 0 is the plain picker and index 1 the advanced list. ShortcutPickerItemListener
		// switches on these exact positions, so their order must not change.
		String[] labels = new String[2];
		labels[0] = activity.getResources().getString(
				StringResources.pickShortcut);
		labels[1] = activity.getResources().getString(
				StringResources.advanced);
		final String[] items = labels;
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
				android.R.layout.select_dialog_item, items);
		builder.setAdapter(adapter, new ShortcutPickerItemListener(this));
		builder.show();
	}
}
