package info.wellavan.launcher7.apppicker;

/**
 * Queued only at the end of a run that was not stopped; setBusy finishes the launcher's load. flag is
 * the run's loadFromCache value.
 */
class SetAllAppsRunnable implements Runnable {
    final LoaderTask loader;
    private final boolean busy;

    SetAllAppsRunnable(LoaderTask host, boolean busy) {
        loader = host;
        this.busy = busy;
    }
    @Override
    public void run() {
        AppListCallbacks cbk = loader.host.callbacks.get();
        if (cbk != null) {
            cbk.setBusy(busy);
        }
    }
}
