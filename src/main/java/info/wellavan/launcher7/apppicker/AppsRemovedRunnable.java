/*
 * Runs on the UI thread and passes removed apps to the callback, but only if that callback is
 * still current.
 */
package info.wellavan.launcher7.apppicker;

import java.util.ArrayList;

class AppsRemovedRunnable implements Runnable {
	private final AppListCallbacks callback;
	private final ArrayList removed;
	private final boolean animate;
	final PackageChangeRunnable parent;
	
	AppsRemovedRunnable(PackageChangeRunnable parent, AppListCallbacks callback, ArrayList removed, boolean animate){
		this.parent = parent;
		this.callback = callback;
		this.removed = removed;
		// animate is false when packages became unavailable rather than being removed.
		this.animate = animate;
	}
	
    @Override
    public void run() {
        if (callback == parent.host.callbacks.get()) {
        	callback.setItemsAnimated(removed, animate);
        }
    }
}
