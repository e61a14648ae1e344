/*
 * Supplies the activity picker's expandable list from the shared static list of app groups, with
 * one group per installed package and that package's activity entries as children. Every group and
 * child lookup indexes straight into that static list, so positions stay valid only while the list
 * is left unchanged under an open dialog. Group rows build and cache the app icon lazily through a
 * weak reference, while child rows show only the entry label. Data-set observers are not kept, so
 * the list picks up new children only when it asks again, which the expand listener triggers.
 */
package info.wellavan.launcher7.ui;

import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.apppicker.IconUtils;

import java.lang.ref.WeakReference;

class ActivityListAdapter extends BaseExpandableListAdapter {
	final ActivityPickerDialog picker;
	private final LayoutInflater inflater;
	private final PackageManager packageManager;

	ActivityListAdapter(ActivityPickerDialog picker, LayoutInflater inflater, PackageManager packageManager) {
		this.picker = picker;
		this.inflater = inflater;
		this.packageManager = packageManager;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ShortcutFragment.appGroups
				.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions within their group, so they repeat across groups; the
		// combined id below keeps them apart.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(Layout2.treeviewchild, null);
		ActivityEntry ae = (ActivityEntry) getChild(
				groupPosition, childPosition);
		TextView tv = (TextView) convertView
				.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(ae.label);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return ShortcutFragment.appGroups.get(groupPosition).children.size();
	}

	/**
	 * Packs group and child positions together, offset by one so no child shares its group's id,
	 * for example group 3 and child 12 give 30013.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return groupId * 10000 + childId + 1;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Groups take exact multiples of 10000, e.g. group 3 gives 30000, and children add their
		// position plus 1, so child ids stay apart from the next group's id only while a group has
		// fewer than 9999 children.
		return groupId * 10000;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return ShortcutFragment.appGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return ShortcutFragment.appGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(Layout2.treeviewroot, null);
		AppGroup group = (AppGroup) getGroup(groupPosition);
		TextView tv = (TextView) convertView.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(group.label);
		// A null referent means the icon was never built or the collector cleared it, and either
		// way it is rebuilt from the application info through IconUtils.
		if (group.icon.get() == null) {
			Drawable d = group.appInfo.loadIcon(packageManager);
			group.icon = new WeakReference<Bitmap>(IconUtils.createIconBitmap(
					d, picker.getActivity()));
		}
		ImageView im = (ImageView) convertView.findViewById(Id.imview);
		im.setImageBitmap(group.icon.get());
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
