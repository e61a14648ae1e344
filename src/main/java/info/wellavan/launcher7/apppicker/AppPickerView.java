/*
 * Operations an app-picker view offers: setting, adding, removing and updating apps, filtering by
 * a string, reading the filtered list or an app by position, adding a shortcut, a loading flag,
 * refresh, clear, and the launcher context it uses.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.Settings2;

import java.util.ArrayList;
import java.util.List;

public interface AppPickerView {
	void clear();

	void addShortcut(Settings2 info);

	void setFilter(String filter);

	void addApps(ArrayList<AppInfo> apps);

	public void setLoading(boolean loading);

	void refresh();

	void removeApps(ArrayList<AppInfo> apps);

	void updateApps(ArrayList<AppInfo> apps);

	public List<AppInfo> getFilteredApps();

	void setApps(ArrayList<AppInfo> apps);

	void setLauncher(Context launcherContext);

	AppInfo getApp(int position);
}
