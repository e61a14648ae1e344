/*
 * Queued just before the first tile batch on the database path; when run, it calls onLoadStarted,
 * unless the callbacks were replaced or the load was stopped.
 */
package info.wellavan.launcher7.apppicker;

class BindAllAppsRunnable implements Runnable {
    final LoaderTask loader;
    private final AppListCallbacks callbacks;

    BindAllAppsRunnable(LoaderTask host, AppListCallbacks cb) {
        loader = host;
        callbacks = cb;
    }

    @Override
    public void run() {

        AppListCallbacks current = loader.getCallbacksIfCurrent(callbacks);
        if (current != null) {
            current.onLoadStarted();
        }
    }
}
