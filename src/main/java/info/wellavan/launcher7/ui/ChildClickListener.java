package info.wellavan.launcher7.ui;

import android.app.AlertDialog;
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
	 * Closes the picker and returns true to mark the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		ActivityEntry ae = (ActivityEntry) adapter.getChild(groupPosition, childPosition);
		dialog.dismiss();
		return true;
	}
}
