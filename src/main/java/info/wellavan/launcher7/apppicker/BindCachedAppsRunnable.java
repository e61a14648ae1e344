/*
 * Binds a whole app list in a single setItems call, whether it was read from the turbo.boost cache
 * or kept from an earlier load, and times the call for AppListLoader.lastUpdateTimes.
 */
package info.wellavan.launcher7.apppicker;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class BindCachedAppsRunnable implements Runnable {
    final LoaderTask loader;
    private final AppListCallbacks callbacks;
    private final ArrayList app;

    BindCachedAppsRunnable(LoaderTask host, AppListCallbacks cb, ArrayList app) {
        loader = host;
        callbacks = cb;
        this.app = app;
    }

    @Override
    public void run() {
        final long t = SystemClock.uptimeMillis();
        // Skipped if the load was stopped or the launcher's callbacks changed after this runnable
        // was queued.
        final AppListCallbacks cbk = loader.getCallbacksIfCurrent(callbacks);
        if (cbk != null) {
            // call to bind the new or updated apps
            cbk.setItems(app);
        }
        // The timing is logged and recorded even when nothing was bound.
        Log.d("gllauncher", "bound all " + app.size() + " apps from cache in "
                + (SystemClock.uptimeMillis() - t) + "ms");

        AppListLoader.lastUpdateTimes.put("Bound " + app.size() + " apps",
                (SystemClock.uptimeMillis() - t));
    }
}
