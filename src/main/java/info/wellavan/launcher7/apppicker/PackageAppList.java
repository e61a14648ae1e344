/*
 * Tracks the launcher activities of installed packages, deduplicated by component, and records
 * each change in three pending lists: new, removed and updated. Adding, updating and removing a
 * package asks PackageManager for that package's MAIN/LAUNCHER activities, compares them with
 * apps, and adjusts the IconCache along the way. PackageChangeRunnable drains the pending lists
 * after each change by swapping them for fresh ones.
 */
package info.wellavan.launcher7.apppicker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.IconCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the list of all applications for the all apps window.
 */
public class PackageAppList {
    /**
     * 42 is only an initial capacity, not a limit.
     */
    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>(42);
    /**
     * These lists hold changes since the last drain; they are public and are reassigned from
     * outside.
     */
    public ArrayList<AppInfo> newApps = new ArrayList<AppInfo>(42);
    public ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();
    public ArrayList<AppInfo> updatedApps = new ArrayList<AppInfo>();
    /**
     * The IconCache is used to build AppInfo objects and to evict stale icon entries.
     */
    private IconCache listener;

    public PackageAppList(IconCache listener) {
        this.listener = listener;
    }

    public void addApp(AppInfo info) {
        // A component that is already listed is ignored and is not reported as new.
        if (!containsComponent(apps, info.componentName)) {
            apps.add(info);
            newApps.add(info);
        }
    }

    public void clear() {
        apps.clear();
        newApps.clear();
        removedApps.clear();
        updatedApps.clear();
    }

    public void addPackage(Context context, String packageName) {
        List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        // A package with no launcher activities adds nothing.
        if (matches.size() > 0) {
            for (ResolveInfo resolveInfo : matches) {
                addApp(new AppInfo(resolveInfo, listener));
            }
        }
    }

    public void removePackage(String packageName) {
        List<AppInfo> appList = apps;
        // The loop walks backwards so that removing by index does not skip the next entry.
        for (int i = appList.size()-1; i >= 0; --i) {
            AppInfo appInfo = appList.get(i);
            if (packageName.equals(appInfo.componentName.getPackageName())) {
                removedApps.add(appInfo);
                appList.remove(i);
            }
        }
        // Clears the whole icon cache, whereas updatePackage only evicts the affected components.
        listener.clear();
    }

    public void updatePackage(Context context, String packageName) {
        List<ResolveInfo> matches = queryLauncherActivities(context, packageName);
        // With matches, the lists are compared; with none, every app of the package is treated as
        // removed.
        if (matches.size() > 0) {
            // Find disabled/removed activities and remove them from the app list.
            for (int i = apps.size() - 1; i >= 0; --i) {
                AppInfo app = apps.get(i);
                ComponentName component = app.componentName;
                if (packageName.equals(component.getPackageName())) {
                    // Compares by class name only, since the package has already matched above.
                    if (!containsActivity(matches, component)) {
                        removedApps.add(app);
                        listener.remove(component);
                        apps.remove(i);
                    }
                }
            }

            // Find enabled activities and add them to the app list.
            for (int i = 0, N = matches.size(); i < N; ++i) {
                ResolveInfo info = matches.get(i);
                // Known apps have their cache entry evicted, get their icon and label reapplied,
                // and are reported as updated. Unknown ones go through addApp into newApps.
                AppInfo app = findApp(info.activityInfo.applicationInfo.packageName,
                        info.activityInfo.name);
                if (app == null) {
                    addApp(new AppInfo(info, listener));
                } else {
                    listener.remove(app.componentName);
                    listener.applyIconAndLabel(app, info);
                    updatedApps.add(app);
                }
            }
        } else {
            // Remove all data for this package.
            for (int i = apps.size() - 1; i >= 0; --i) {
                AppInfo app = apps.get(i);
                ComponentName component = app.componentName;
                if (packageName.equals(component.getPackageName())) {
                    removedApps.add(app);
                    listener.remove(component);
                    apps.remove(i);
                }
            }
        }
    }

    private static List<ResolveInfo> queryLauncherActivities(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        mainIntent.setPackage(packageName);
        List<ResolveInfo> matches = packageManager.queryIntentActivities(mainIntent, 0);
        // A null result becomes an empty list, so callers can check its size.
        return matches != null ? matches : new ArrayList<ResolveInfo>();
    }

    private static boolean containsActivity(List<ResolveInfo> resolveInfos, ComponentName component) {
        final String className = component.getClassName();
        boolean found = false;
        for (ResolveInfo info : resolveInfos) {
            if (info.activityInfo.name.equals(className)) {
                found = true;
                break;
            }
        }
        return found;
    }

    private static boolean containsComponent(ArrayList<AppInfo> apps, ComponentName component) {
        for (int i = 0, N = apps.size(); i < N; i++) {
            if (apps.get(i).componentName.equals(component)) {
                return true;
            }
        }
        return false;
    }

    private AppInfo findApp(String packageName, String className) {
        for (AppInfo app : apps) {
            ComponentName component = app.componentName;
            if (packageName.equals(component.getPackageName())
                    && className.equals(component.getClassName())) {
                return app;
            }
        }
        return null;
    }
}
