package info.wellavan.launcher7.apppicker;

/**
 * Passes to setSearching, at the start of a run, whether it loads from the cache file (the launcher
 * then drops its old tiles). Skipped if no callbacks remain.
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
            cbk.setSearching(isLoading);
        }
    }
}
