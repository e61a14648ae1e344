/*
 * Queued when the tile database has no tiles. It calls onLoadFinished on whatever callbacks
 * remain, without checking that they are current.
 */
package info.wellavan.launcher7.apppicker;

class NotifyLoadStartRunnable implements Runnable {

    final LoaderTask loader;
    NotifyLoadStartRunnable(LoaderTask host) {
        loader = host;
    }

    @Override
    public void run() {
        AppListCallbacks cbk = loader.host.callbacks.get();

        if (cbk != null) {
            cbk.onLoadFinished();
        }
    }
}
