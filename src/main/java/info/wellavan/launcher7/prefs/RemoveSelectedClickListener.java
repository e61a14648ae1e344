/*
 * Drops every checked app from the settings activity's filterApps list, saves the component names
 * of the remaining apps with HiddenAppsStore, and redraws the list.
 */
package info.wellavan.launcher7.prefs;

import android.content.ComponentName;
import android.view.View;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.HiddenAppsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RemoveSelectedClickListener implements View.OnClickListener {
	final NewLauncherSettings settings;
	private final ArrayAdapter adapter;
	
	RemoveSelectedClickListener(NewLauncherSettings newLauncherSettings, ArrayAdapter arrayAdapter) {
		settings = newLauncherSettings;
		adapter = arrayAdapter;
	}

	@Override
	public void onClick(View v) {
		List<ComponentName> cns = new ArrayList<ComponentName>();
		// Removing entries through the iterator avoids a ConcurrentModificationException while the
		// list is being walked.
		Iterator<AppInfo> apps = settings.filterApps.iterator();
		while (apps.hasNext()) {
			AppInfo cur = apps.next();
			if (cur.checked) {
				apps.remove();
			} else {
				// Only the kept entries are collected, so the saved list matches the new contents;
				// for example, apps A, B and C with B checked save A and C.
				cns.add(cur.componentName);
			}
		}
		HiddenAppsStore.save(settings, cns);
		adapter.notifyDataSetChanged();
	}
}
