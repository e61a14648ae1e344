/*
 * Runs on the UI thread and hands a batch of newly added apps to the callback, but only if it is
 * still the loader's current callback.
 */
package info.wellavan.launcher7.apppicker;

import android.util.Log;

import java.util.ArrayList;

class AppsAddedRunnable implements Runnable {
	private final AppListCallbacks callback;
	private final ArrayList added;
	final PackageChangeRunnable parent;
	
	AppsAddedRunnable(PackageChangeRunnable parent, AppListCallbacks callback, ArrayList added){
		this.parent = parent;
		this.callback = callback;
		this.added = added;
	}
	
    @Override
    public void run() {
    Log.i("gllauncher", "about to call callback.. " + callback + " " + parent.host.callbacks.get() + " " + added);
        // The reference check drops the batch if the callbacks were replaced after it was posted.
        if (callback == parent.host.callbacks.get()) {
        	callback.addItems(added);
        }
    }
}
