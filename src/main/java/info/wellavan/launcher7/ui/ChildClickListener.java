/*
 * Handles a pick in the activity picker by building a launcher shortcut result for the chosen
 * activity. It delivers that result to the fragment whose tag the picker was opened with.
 */
package info.wellavan.launcher7.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final ActivityPickerDialog picker;
	private final BaseExpandableListAdapter adapter;
	private final AlertDialog dialog;

	ChildClickListener(ActivityPickerDialog picker, BaseExpandableListAdapter adapter, AlertDialog dialog) {
		this.picker = picker;
		this.adapter = adapter;
		this.dialog = dialog;
	}

	/**
	 * Hands the chosen activity to the fragment that opened the picker, as a created shortcut
	 * (request 916), then closes the picker and returns true to mark the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		ActivityEntry ae = (ActivityEntry) adapter.getChild(groupPosition, childPosition);
		// If no fragment carries that tag any more, the result is dropped, but the dialog still
		// closes.
		Fragment owner = picker.getFragmentManager().findFragmentByTag(picker.getArguments().getString("tag"));
		try {
			// The target package's context is needed both to set the class name and to resolve the
			// icon resource; if it can't be created, the error is logged and nothing is delivered.
			Context con = picker.getActivity().createPackageContext(ae.packageName, 0);
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClassName(con, ae.className == null ? "" : ae.className);
			shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent data = new Intent();
			data.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			data.putExtra(Intent.EXTRA_SHORTCUT_NAME, ae.label.toString());
			// A zero icon resource means the app declares none, so no icon extra is added.
			if (ae.iconRes != 0)
				data.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(con, ae.iconRes));
			if (owner != null)
				owner.onActivityResult(916, Activity.RESULT_OK, data);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to create launch data", e);
		}
		dialog.dismiss();
		return true;
	}
}
