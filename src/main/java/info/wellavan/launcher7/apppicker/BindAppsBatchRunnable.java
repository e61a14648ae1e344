/*
 * Hands one batch of loaded apps to the launcher when the queue runs it, either replacing the
 * launcher's list or appending to it. It records how long the bind took in
 * AppListLoader.lastUpdateTimes.
 */
package info.wellavan.launcher7.apppicker;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class BindAppsBatchRunnable implements Runnable {
    final LoaderTask loader;
    private final AppListCallbacks callbacks;
    private final boolean replace;
    private final ArrayList apps;

    BindAppsBatchRunnable(LoaderTask host, AppListCallbacks cb, boolean r,
            ArrayList app) {
        loader = host;
        callbacks = cb;
        replace = r;
        apps = app;
    }

    @Override
    public void run() {
        final long t = SystemClock.uptimeMillis();
        // These callbacks were checked for currency when the batch was queued and may be null from
        // that check; they are not checked again here.
        if (callbacks != null) {
            // loadAllAppsByBatch sets replace only for the first batch of a load, so batch one
            // goes to setItems and every later batch to addItems.
            if (replace) {
                callbacks.setItems(apps);
            } else {
                callbacks.addItems(apps);
            }
            Log.d("gllauncher", "bound " + apps.size() + " apps in "
                    + (SystemClock.uptimeMillis() - t) + "ms");

            AppListLoader.lastUpdateTimes.put("Bind " + apps.size() +
                    " apps", (SystemClock.uptimeMillis() - t));
        } else {
            Log.i("gllauncher", "not binding apps: no Launcher activity");
        }
    }
}
