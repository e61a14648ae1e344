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

/**
 * Expandable list over activity.appList, where groups are applications and children are their
 * activities. Data is read live from the list on every call.
 */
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
	public Object getChild(int arg0, int arg1) {
		return activity.appList.get(arg0).children.get(arg1);
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		// A child id is its position within its group, and hasStableIds reports these ids as
		// stable.
		return arg1;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3,
			ViewGroup arg4) {

		// Only a null convertView is inflated; recycled rows are reused as they are.
		if (arg3 == null) {
			arg3 = inflater.inflate(Layout2.treeviewchild,
					null);
		}

		AppShortcutEntry data = (AppShortcutEntry) this
				.getChild(arg0, arg1);

		TextView tv = (TextView) arg3
				.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(data.label);

		return arg3;
	}

	@Override
	public int getChildrenCount(int arg0) {
		return activity.appList.get(arg0).children.size();
	}

	@Override
	public long getCombinedChildId(long arg0, long arg1) {
		// Combined id = 10000 * group + child with the top bit set, so group 3, child 7 gives
		// 30007 plus that bit and never matches a group id. These ids stay distinct only while
		// child ids are below 10000.
		return Long.MIN_VALUE | (10000 * arg0 + arg1);
	}

	@Override
	public long getCombinedGroupId(long arg0) {
		// Uses the same 10000 multiplier as getCombinedChildId, so group 3 gives 30000.
		return 10000 * arg0;
	}

	@Override
	public Object getGroup(int arg0) {
		return activity.appList.get(arg0);
	}

	@Override
	public int getGroupCount() {
		return activity.appList.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(int arg0, boolean arg1, View arg2, ViewGroup arg3) {

		if (arg2 == null) {
			// Group rows are inflated only when no recycled view is given.
			arg2 = inflater.inflate(Layout2.treeviewroot,
					null);
		}

		AppGroupEntry data = (AppGroupEntry) this.getGroup(arg0);
		TextView tv = (TextView) arg2
				.findViewById(Id.textline1);
		tv.setTypeface(WPFonts.getFontSet().getRegular());
		tv.setText(data.label);
		ImageView iv = (ImageView) arg2.findViewById(Id.imview);
		// The icon is held weakly, so it is rebuilt through the package manager whenever it was
		// never loaded or has been collected.
		if (data.icon.get() == null) {
			Drawable bd = data.applicationInfo
					.loadIcon(packageManager);
			data.icon = new WeakReference<Bitmap>(IconUtils.createIconBitmap(bd, activity));
		}
		iv.setImageBitmap(data.icon.get());
		return arg2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int arg0) {
	}

	@Override
	public void onGroupExpanded(int arg0) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver arg0) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver arg0) {
	}

}
