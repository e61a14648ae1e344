package info.wellavan.launcher7.apppicker;

/**
 * Passes to setBusy whether this run loads from the cache file. Skipped if no callbacks remain.
 */
class SetLoadingRunnable implements Runnable {
    final LoaderTask loader;
    private final boolean isLoading;

    SetLoadingRunnable(LoaderTask host, boolean lfc) {
        loader = host;
        isLoading = lfc;
    }
    @Override
    public void run() {
        AppListCallbacks cbk = loader.host.callbacks.get();
        if (cbk != null) {
            cbk.setBusy(isLoading);
        }
    }
}
