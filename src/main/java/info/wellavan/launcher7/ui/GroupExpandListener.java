/*
 * Builds an app group's activity rows the first time the group expands, using the activities the
 * loader stored, then makes the list redraw so the new rows show.
 */
package info.wellavan.launcher7.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final ActivityPickerDialog picker;
	private final BaseExpandableListAdapter adapter;
	private final PackageManager packageManager;
	private final ExpandableListView lv;

	GroupExpandListener(ActivityPickerDialog picker, BaseExpandableListAdapter adapter, PackageManager pm, ExpandableListView lv) {
		this.picker = picker;
		this.adapter = adapter;
		this.packageManager = pm;
		this.lv = lv;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		AppGroup ag = (AppGroup) adapter.getGroup(groupPosition);
		if (ag.children.size()==0&&ag.activities!=null) {
			for (ActivityInfo info : ag.activities) {
				ActivityEntry ae = new ActivityEntry();
				ag.children.add(ae);
				String cname = info.name;
				ae.className = info.name;
				ae.packageName = info.applicationInfo.packageName;
				ae.iconRes = ag.iconRes;
				if (cname!=null) {
					int idx = cname.lastIndexOf(".");
					// The dot is kept, so a class name com.example.MainActivity yields
					// .MainActivity, which is shown in parentheses after the activity label.
					cname = cname.substring(idx);
					ae.label = info.loadLabel(packageManager)+" ("+cname+")";
				} else {
					ae.label = info.loadLabel(packageManager);
				}
			}
			adapter.notifyDataSetChanged();
			// Collapsing and re-expanding makes the list ask again for this group's child count
			// and views.
			lv.collapseGroup(groupPosition);
			lv.expandGroup(groupPosition);
		}
	}
}
