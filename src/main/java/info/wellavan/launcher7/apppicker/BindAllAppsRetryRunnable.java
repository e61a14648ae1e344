/*
 * Runs on the cached-tile path and calls onLoadStarted on the launcher's callbacks, but only while
 * they are still current and the load has not been stopped.
 */
package info.wellavan.launcher7.apppicker;

class BindAllAppsRetryRunnable implements Runnable {

    final LoaderTask loader;
    private final AppListCallbacks callbacks;

    BindAllAppsRetryRunnable(LoaderTask host, AppListCallbacks cb) {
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
