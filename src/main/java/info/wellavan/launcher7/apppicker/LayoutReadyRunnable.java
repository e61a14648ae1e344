/*
 * Passes the monitor that bindTiles waits on to onTilesBound, but only while the callbacks are
 * still current. Either way, bindTiles waits on that monitor for at most 2.5 seconds before
 * queuing widget tiles.
 */
package info.wellavan.launcher7.apppicker;

class LayoutReadyRunnable implements Runnable {
    final LoaderTask loader;
    private final AppListCallbacks callbacks;
    private final Object lock;

    LayoutReadyRunnable(LoaderTask host, AppListCallbacks cb, Object monitor) {
        loader = host;
        callbacks = cb;
        lock = monitor;
    }

    @Override
    public void run() {
        AppListCallbacks current = loader.getCallbacksIfCurrent(callbacks);

        if (current != null) {
            current.onTilesBound(lock);
        }
    }
}
