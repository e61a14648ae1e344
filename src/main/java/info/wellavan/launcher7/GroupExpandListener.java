/*
 * Builds the shortcut rows of an app group the first time it expands. It creates one
 * AppShortcutEntry per activity, each carrying the app's icon id. Afterwards it notifies the
 * adapter, then collapses and re-expands the group so the new rows appear.
 */
package info.wellavan.launcher7;

import android.content.pm.ActivityInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expand listener for root groups. Loads activities of this group if not loaded yet.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	final TileEditWp7Activity activity;
	private final BaseExpandableListAdapter adapter;
	private final ExpandableListView view;

	GroupExpandListener(TileEditWp7Activity activity,
			BaseExpandableListAdapter adapter, ExpandableListView view) {
		this.activity = activity;
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onGroupExpand(int groupPosition) {

		AppGroupEntry group = (AppGroupEntry) adapter
				.getGroup(groupPosition);
		// A group that already has children is left alone. A group with null activities or an
		// empty activity array stays empty, and this check runs again on each expand.
		if (group.children.size() == 0) {
			if (group.activities != null) {
				for (ActivityInfo act : group.activities) {

					AppShortcutEntry entry = new AppShortcutEntry();
					group.children.add(entry);

					String aname = act.name;
					entry.className = act.name;
					entry.packageName = act.applicationInfo.packageName;
					entry.iconResourceId = group.iconResourceId;

					if (aname != null) {
						// Appends the last dotted segment together with its dot. For example,
						// com.example.MainActivity labelled Main shows as "Main (.MainActivity)".
						int i = aname.lastIndexOf(".");
						entry.label = act.loadLabel(activity.getPackageManager())
								+ " (" + aname.substring(i) + ")";
					} else {
						entry.label = act.loadLabel(activity.getPackageManager());
					}
				}
				adapter.notifyDataSetChanged();
				view.collapseGroup(groupPosition);
				// Re-expanding fires this listener again, but children is no longer empty, so it
				// returns at once.
				view.expandGroup(groupPosition);
			}
		}
	}
}
