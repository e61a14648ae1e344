/*
 * Applies one package event to the loader's PackageAppList, then drains its pending new, removed
 * and updated lists. Each nonempty list is posted to the UI thread of the current callbacks.
 * Action 1 adds, 2 updates, and 3 and 4 remove; any other value changes nothing, but the lists are
 * still drained. Removed components are also deleted from host.model before anything is posted.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;
import android.util.Log;

import info.wellavan.launcher7.database.AppInfo;

import java.util.ArrayList;

class PackageChangeRunnable implements Runnable {
	int action;
	String[] packages;
	final AppListLoader host;
	
    public PackageChangeRunnable(AppListLoader loader, int action, String[] packages) {
    	this.host = loader;
        this.action = action;
        this.packages = packages;
    }

    @Override
    public void run() {            	
        AppListCallbacks cb = null;
		final Context context = host.context;
        final String[] packages = this.packages;
        final int N = packages.length;
        // The action codes are 1 add, 2 update, 3 remove and 4 unavailable.
        switch (action) {
            case 1: // add
                for (int i=0; i<N; i++) {
                	Log.d("gllauncher", "mAllAppsList.addPackage " + packages[i]);
                	host.appList.addPackage(context, packages[i]);
                }
                break;
            case 2: // update
                for (int i=0; i<N; i++) {
                	Log.d("gllauncher", "mAllAppsList.updatePackage " + packages[i]);
                	host.appList.updatePackage(context, packages[i]);
                }
                break;
            case 3: // remove
            // Unavailable falls through to remove; the only difference is the animate flag passed
            // on below.
            case 4: // unavailable
                for (int i=0; i<N; i++) {
                	Log.d("gllauncher", "mAllAppsList.removePackage " + packages[i]);
                	host.appList.removePackage(packages[i]);
                }
                break;
        }

        ArrayList<AppInfo> added = null;
        ArrayList<AppInfo> removed = null;
        ArrayList<AppInfo> modified = null;

        // Each list is replaced with a fresh one, so the posted runnable owns the old list and the
        // next event starts empty.
        if (host.appList.newApps.size() > 0) {
            added = host.appList.newApps;
            host.appList.newApps = new ArrayList<AppInfo>();
        }
        if (host.appList.removedApps.size() > 0) {
            removed = host.appList.removedApps;
            
        	host.appList.removedApps = new ArrayList<AppInfo>();	
            for (AppInfo info: removed) {
            	host.model.remove(info.componentName);
            }
        }
        if (host.appList.updatedApps.size() > 0) {
        	modified = host.appList.updatedApps;
        	host.appList.updatedApps = new ArrayList<AppInfo>();
        }

        // With no callbacks, the drained batches are dropped, although appList has already been
        // changed.
        if (host.callbacks != null) {
            cb = host.callbacks.get();
        }

        if (cb == null) {
            Log.w("gllauncher", "Nobody to tell about the new app.  Launcher is probably loading.");
            return;
        }

        if (added != null) {
            // The same check runs again inside the runnable, because the callbacks may change
            // before the UI thread runs it.
            if (cb == host.callbacks.get()) {
                cb.runOnUiThread(new AppsAddedRunnable(this, cb, added));
            }
        }

        if (modified != null) {
            if (cb == host.callbacks.get()) {
                cb.runOnUiThread(new AppsUpdatedRunnable(this, cb, modified));
            }
        }

        if (removed != null) {
            // For action 4 (unavailable) this is false, so the removal is passed on with animate
            // set to false.
            final boolean permanent = action != 4;
            if (cb == host.callbacks.get()) {
                cb.runOnUiThread(new AppsRemovedRunnable(this, cb, removed, permanent));
            }
        }
    }
}
