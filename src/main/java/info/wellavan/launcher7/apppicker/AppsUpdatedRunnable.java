/*
 * Runs on the UI thread and passes updated apps to the callback, but only if that callback is
 * still current.
 */
package info.wellavan.launcher7.apppicker;

import java.util.ArrayList;

class AppsUpdatedRunnable implements Runnable {
	private final AppListCallbacks callback;
	private final ArrayList updated;
	final PackageChangeRunnable parent;
	
	AppsUpdatedRunnable(PackageChangeRunnable parent, AppListCallbacks callback, ArrayList updated){
		this.parent = parent;
		this.callback = callback;
		this.updated = updated;
	}
	
	@Override
	public void run() {
		if (callback == parent.host.callbacks.get()) {
        	callback.updateItems(updated);
        }
    }
}
