package info.wellavan.launcher7.apppicker;

/**
 * Queued only at the end of a run that was not stopped; setBusy finishes the launcher's load. flag is
 * the run's loadFromCache value.
 */
class SetAllAppsRunnable implements Runnable {
    final LoaderTask loader;
    private final boolean flag;

    SetAllAppsRunnable(LoaderTask host, boolean flag) {
        loader = host;
        this.flag = flag;
    }
    @Override
    public void run() {
        AppListCallbacks cbk = loader.host.callbacks.get();
        if (cbk != null) {
            cbk.setBusy(flag);
        }
    }
}
