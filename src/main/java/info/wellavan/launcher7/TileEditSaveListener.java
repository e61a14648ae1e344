/*
 * Saves the tile editor's changes. It checks the option combination, copies the title and decides
 * whether the launch target changed. It then writes the tile and its text color to TileDatabase,
 * returns the tile id to the caller and closes the editor.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import info.wellavan.launcher7.database.TileDatabase;

/**
 * Listener attached to the save button
 */
class TileEditSaveListener implements View.OnClickListener {
	final TileEditWp7Activity activity;

	TileEditSaveListener(TileEditWp7Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isOptionValid()) {
			Toast.makeText(activity, StringResources.errorOptionsCombo,
					Toast.LENGTH_SHORT).show();
			return; // quit save method
		}

		activity.tile.title = activity.titleEdit.getText().toString();

		// Spinner position 0 clears the stored shortcut label, so the icon check below compares
		// against null.
		if (activity.iconSpinner.getSelectedItemPosition() == 0) {
			activity.tile.setShortcutLabel(null);
		}

		// Icon has changed
		boolean iconChanged = (activity.iconUri == null) ? (activity.tile
				.getShortcutLabel() == null) ? false : true
				: !activity.iconUri.equals(activity.tile.getShortcutLabel());

		// appChange is true when an app was picked, and otherwise equals the icon check. For
		// example, a null iconUri with a null label gives false, while an iconUri that differs
		// from the label gives true.
		boolean appChange = activity.appSelected ? activity.appSelected
				: iconChanged;

		int option = activity.optionsSpinner.getSelectedItemPosition();

		TileDatabase.getInstance(activity).updateTile(activity.tile,
				option, appChange);

		TileDatabase.getInstance(activity).setTileTextColor(
				activity.tile, activity.currentColor);

		Intent resultdata = new Intent();
		resultdata.putExtra("id", activity.tile.getTileId());
		activity.setResult(Activity.RESULT_OK, resultdata);
		// finishActivity(893) closes any activity this editor started with request code 893;
		// finish then closes the editor itself.
		activity.finishActivity(893);

		activity.finish();
	}
}
