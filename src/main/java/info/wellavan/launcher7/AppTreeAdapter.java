/*
 * Expandable list adapter over the activity's appList. Each AppGroupEntry becomes a group row with
 * a label and an icon, and each of its AppShortcutEntry children becomes a row with a label. Every
 * call reads appList directly, so the entries must exist before rows are drawn.
 * GroupExpandListener adds children lazily and then redraws the group itself. Group and child ids
 * are their positions, and the adapter declares them stable.
 */
package info.wellavan.launcher7;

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

import info.wellavan.launcher7.apppicker.IconUtils;

import java.lang.ref.WeakReference;

class AppTreeAdapter extends BaseExpandableListAdapter {
	final TileEditWp7Activity activity;

	private final LayoutInflater inflater;

	private final PackageManager packageManager;

	AppTreeAdapter(TileEditWp7Activity mainWindow, LayoutInflater inflater,
			PackageManager packageManager) {
		super();
		this.activity = mainWindow;
		this.inflater = inflater;
		this.packageManager = packageManager;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.appList.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the child's position within its group; getCombinedChildId adds the group
		// number to it.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(Layout2.treeviewchild,
					null);
		}

		AppShortcutEntry data = (AppShortcutEntry) this
				.getChild(groupPosition, childPosition);

		TextView tv = (TextView) convertView
				.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(data.label);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activity.appList.get(groupPosition).children.size();
	}

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Combined id = 10000 * group + child with the top bit set, so group 3, child 7 gives
		// 30007 plus that bit and never matches a group id. These ids stay distinct only while
		// child ids are below 10000.
		return Long.MIN_VALUE | (10000 * groupId + childId);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Group ids are 10000 times the position without the sign bit, so group 3 gives 30000.
		// They cannot equal a child id, which always has the sign bit set.
		return 10000 * groupId;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.appList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return activity.appList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(Layout2.treeviewroot,
					null);
		}

		AppGroupEntry data = (AppGroupEntry) this.getGroup(groupPosition);
		TextView tv = (TextView) convertView
				.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(data.label);
		ImageView iv = (ImageView) convertView.findViewById(Id.imview);
		// The icon is held only weakly, so after the bitmap is collected it is loaded again from
		// the package manager and rebuilt here on the next draw.
		if (data.icon.get() == null) {
			Drawable bd = data.applicationInfo
					.loadIcon(packageManager);
			data.icon = new WeakReference<Bitmap>(IconUtils.createIconBitmap(bd, activity));
		}
		iv.setImageBitmap(data.icon.get());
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

	/**
	 * Reports non-empty even when appList has no entries.
	 */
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

	/**
	 * Observers are not kept, so data changes are not pushed through this adapter.
	 * GroupExpandListener collapses and re-expands a group to show its new rows.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

}
