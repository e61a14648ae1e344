/*
 * Handles a tap on an activity row in the app picker. It shows the chosen shortcut's label in the
 * tile editor and builds a launcher intent and an icon resource for that activity. It then stores
 * the package, the class and the launch data on the tile being edited, and closes the picker
 * dialog. If building the launch data fails, the error is logged and shown as a toast, and the
 * dialog closes either way.
 */
package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Child group listener. On click, applies selected shortcuts and closes the
 * dialog
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {

	final TileEditWp7Activity activity;
	private final BaseExpandableListAdapter adapter;
	private final AlertDialog dialog;

	ChildClickListener(TileEditWp7Activity activity,
			BaseExpandableListAdapter adapter, AlertDialog dialog) {
		this.activity = activity;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		AppShortcutEntry entry = (AppShortcutEntry) adapter.getChild(
				groupPosition, childPosition);
		String label = entry.label.toString();
		if (label != null) {
			String text = String.format(activity.getResources().getString(
					StringResources.launchShortcut), label);
			activity.appShortcutText.setText(text);
		}

		try {
			// The icon resource id belongs to the target package's resources, so a context for
			// that package is needed to resolve it.
			Context con = activity.createPackageContext(entry.packageName, 0);
			Intent.ShortcutIconResource sicon = Intent.ShortcutIconResource
					.fromContext(con, entry.iconResourceId);
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// A null class name becomes an empty string, both in the intent and on the tile.
			shortcutIntent.setClassName(con, entry.className == null ? ""
					: entry.className);
			shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.tile.setActivityName(entry.className == null ? ""
					: entry.className);
			activity.tile.setPackageName(entry.packageName);
			activity.tile.saveLaunchData(activity, shortcutIntent, sicon, label);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to create launch data", e);			
			WPToast.makeText(activity,
					"Failed to create launch data.", Toast.LENGTH_LONG).show();
		}

		// Reached on both the success path and the failure path, so the picker closes after any
		// tap.
		dialog.dismiss();

		return true;
	}

}
