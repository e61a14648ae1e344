/*
 * Loads tiles from the tile database and the list of launchable apps on a background thread, and
 * hands each result to the launcher as small runnables placed on host.taskQueue. run takes one of
 * two paths. If the turbo.boost file exists, it binds tiles in slices of nine and then the apps
 * read from that file. Otherwise it binds plain tiles, waits for layout, queues widget and
 * contacts tiles, waits for an idle-queue StepDoneRunnable and then queries the package manager.
 * Every step checks stopped so a run can end early, and the queued runnables use
 * getCallbacksIfCurrent to drop work meant for replaced callbacks.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.SystemClock;
import android.util.Log;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Task that loads in all of the tiles and applications in the background.
 */
class LoaderTask implements Runnable {

    /**
     * Used by the loading steps for files, the package manager and the tile database; it is set to
     * null near the end of run.
     */
    private Context context;
    final AppListLoader host;
    private boolean onlyBindAllApps;
    /**
     * Set by stop and by a failed tile query. Each step and loop checks it to end early, and
     * runnables see it through getCallbacksIfCurrent.
     */
    boolean stopped;
    boolean previousStepDone;
    /**
     * Shared with BindTilesBatchRunnable and BindTileRunnable, which update both fields as they
     * bind; bindTiles resets both before each pass.
     */
    int slowestMillis;
    String slowestName;

    LoaderTask(AppListLoader loader, Context context, boolean onlyBindAllApps) {
        host = loader;
        slowestMillis = 0;
        slowestName = "";

        this.context = context;
        this.onlyBindAllApps = onlyBindAllApps;
    }

    boolean isOnlyBindAllApps() {
        return onlyBindAllApps;
    }

    /**
     * Blocks the loader thread until the StepDoneRunnable placed on the queue's idle list has run,
     * or until stop is called. Both of these set their flag and notify under this object's
     * monitor.
     */
    private void waitForPreviousStep() {
        synchronized (this) {
            long waitStart = SystemClock.uptimeMillis();
            host.taskQueue.enqueueIdle(new StepDoneRunnable(this));
            // The loop checks both flags again after every wake, and interruptions are swallowed,
            // so only StepDoneRunnable or stop ends the wait.
            while (!stopped && !previousStepDone) {
                try {
                    this.wait();
                } catch (InterruptedException ex) {
                    // Ignore
                }
            }
            Log.d("gllauncher", "waited " + (SystemClock.uptimeMillis() - waitStart)
                    + "ms for previous step to finish binding");
        }
    }

    @Override
    public void run() {
        host.loaded = true;

        AppListCallbacks cbk = host.callbacks.get();

        // The cache path is chosen only by whether a file named turbo.boost exists in the app's
        // private files; readTurboBoostFile later opens that same file.
        boolean loadFromCache = context.getFileStreamPath("turbo.boost").exists();
        synchronized (host.lock) {
        }

        // Tell the callbacks whether we load from the cache
        host.taskQueue.enqueue(new SetLoadingRunnable(this, loadFromCache));

        // Cache path: tiles first, then the cached apps. Database path: tiles in two passes, then
        // apps from the package manager, but only after waitForPreviousStep returns.
        if (loadFromCache) {
            loadFromCache();
        } else {
            Object lock = new Object();

            if (TileDatabase.getInstance(context).hasNoTiles()) {
                host.taskQueue.enqueue(new NotifyLoadStartRunnable(this));
            }

            loadAndBindTiles(lock);

            Log.d("gllauncher", "step 1: special: loading all apps");
            if (!stopped) {
                synchronized (host.lock) {
                    if (onlyBindAllApps) {
                    }
                }
                final long waitStart = System.currentTimeMillis();
                Log.i("gllauncher", "WAIT FOR IDLE!!!!");
                // Apps are queried only after StepDoneRunnable has run from the idle list, or
                // after stop is called.
                waitForPreviousStep();
                Log.i("gllauncher", "WAIT DONE!!!! " + (System.currentTimeMillis() - waitStart));
                AppListLoader.lastUpdateTimes.put("Idle-wait", System.currentTimeMillis()
                        - waitStart);

                if (!stopped) {
                    Log.d("gllauncher", "step 2: loading all apps");
                    loadAndBindAllApps();
                }
            }
        }

        // Queued only when the run was not stopped; it passes the loadFromCache value on to
        // setBusy.
        if (!stopped) {
            host.taskQueue.enqueue(new SetAllAppsRunnable(this, loadFromCache));
        }
        // Clear out this reference, otherwise we end up holding it until all of the
        // callback runnables are done.
        context = null;
        synchronized (host.lock) {
            // If we are still the last one to be scheduled, remove ourselves.
            if (host.loader == this) {
                host.loader = null;
            }
        }
        // A stopped run queues its garbage collection at once; a run that finished defers it to
        // the idle list.
        if (stopped) {
            host.taskQueue.enqueue(new GcOnDoneRunnable(this));
        } else {
            host.taskQueue.enqueueIdle(new GcOnIdleRunnable(this));
        }
        host.loaded = false;
    }

    /**
     * Cache path. Reads tiles into host.results, queues them in slices, then reads the app list
     * from turbo.boost and queues it, checking stopped between steps. host.results is cleared
     * first so tiles from an earlier run are not bound again.
     */
    void loadFromCache() {
        host.results.clear();

        loadTiles();
        if (!stopped) {
            bindTilesInBatches();
            if (!stopped) {
                readTurboBoostFile();
                if (!stopped) {
                    bindCachedApps();
                    if (stopped) {
                    }
                }
            }
        }
    }

    /**
     * Rebuilds host.appList from turbo.boost: an int count followed by that many serialized
     * CachedApp objects, each wrapped in an AppInfo. Any failure, such as a short file or a wrong
     * object type, is logged and leaves the apps read so far in the list. The stream is closed in
     * finally, also when stop ends the loop early.
     */
    void readTurboBoostFile() {
        ObjectInputStream tiles = null;
        try {
            host.appList.clear();
            tiles = new ObjectInputStream(context.openFileInput("turbo.boost"));
            int size = tiles.readInt();
            for (int i = 0; i < size; i++) {
                CachedApp cachedApp = (CachedApp) tiles.readObject();
                host.appList.addApp(new AppInfo(cachedApp));
                if (stopped) {
                    return;
                }
            }
        } catch (Exception e) {
            Log.e("gllauncher", "Failed to load turbo boost", e);
        } finally {
            if (tiles != null) {
                try {
                    tiles.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    void bindCachedApps() {
        bindAllApps();
    }

    void loadTiles() {
        loadTilesFromDatabase();
    }

    /**
     * Cache-path counterpart of bindTiles. It queues BindBatchRunnable for slices of nine over a
     * copy of host.results. After the first slice only, it queues BindItemRunnable with a fresh
     * lock and waits on that lock for up to one second. With 20 tiles, the slices start at 0, 9
     * and 18, and the wait follows slice 0.
     */
    void bindTilesInBatches() {
        Object lock = new Object();

        AppListCallbacks cbk = host.callbacks.get();
        if (cbk == null) {
            Log.w("gllauncher", "LoaderTask running with no launcher (onlyBindAllApps)");
            return;
        }
        if (stopped) {
            return;
        }

        // The runnables read this copy, so a later clear of or add to host.results does not change
        // the tiles they bind.
        ArrayList<Tile> tiles = (ArrayList<Tile>) host.results.clone();

        host.taskQueue.enqueue(new BindAllAppsRetryRunnable(this, cbk));

        int N = tiles.size();
        boolean clear = true;
        final int ITEMS_TO_ADD = 9;
        for (int i = 0; i < N && !stopped; i += ITEMS_TO_ADD) {
            host.taskQueue.enqueue(new BindBatchRunnable(this, cbk, i, i + ITEMS_TO_ADD, N, tiles));
            if (clear) {
                host.taskQueue.enqueue(new BindItemRunnable(this, cbk, lock));
                Log.i("gllauncher", "Turboloading waiting for animations.");

                synchronized (lock) {
                    try {
                        // A single timed wait: it returns when lock is notified, after 1000 ms, or
                        // on a spurious wake-up. An interruption is ignored and loading goes on.
                        lock.wait(1000);
                    } catch (InterruptedException ex) {
                    }
                }
                Log.i("gllauncher", "Turbo Wait over.. continue loading");

                clear = false;
            }
        }
    }

    /**
     * Sets stopped and wakes waitForPreviousStep. The timed waits on other locks are not notified
     * here and end at their timeout.
     */
    public void stop() {
        synchronized (this) {
            stopped = true;
            this.notify();
        }
    }

    /**
     * Gets the callbacks object.  If we've been stopped, or if the launcher object
     * has somehow been garbage collected, return null instead.  Pass in the Callbacks
     * object that was around when the deferred message was scheduled, and if there's
     * a new Callbacks object around then also return null.  This will save us from
     * calling onto it with data that will be ignored.
     */
    AppListCallbacks getCallbacksIfCurrent(AppListCallbacks expected) {
        synchronized (host.lock) {
            if (stopped) {
                return null;
            }

            if (host.callbacks == null) {
                return null;
            }

            final AppListCallbacks current = host.callbacks.get();
            // This is an identity check against the callbacks captured when the runnable was
            // queued. A null expected matches a null current, which the next check then rejects
            // with a warning.
            if (current != expected) {
                return null;
            }
            if (current == null) {
                Log.w("gllauncher", "no mCallbacks");
                return null;
            }

            return current;
        }
    }

    /**
     * Database path, first stage. It reloads host.results from the tile database, records the load
     * time, then queues both tile passes through bindTiles. If loading fails or is stopped,
     * nothing is bound.
     */
    private void loadAndBindTiles(Object lock) {
        Log.d("gllauncher", "loading tiles... (have already " + host.results.size() + ")");

        // Don't use this variable in any of the callback runnables.
        // Otherwise we hold a reference to it.
        AppListCallbacks cbk = host.callbacks.get();

        host.results.clear();

        final long t = System.currentTimeMillis();

        loadTilesFromDatabase();
        if (stopped) {
            return;
        }

        AppListLoader.lastUpdateTimes.put("Tile loading",
                (System.currentTimeMillis() - t));

        bindTiles(lock);
        // Queued after every tile runnable from bindTiles; when run, it notifies any thread
        // waiting on lock.
        host.taskQueue.enqueue(new WakeRunnable(this, lock));
    }

    /**
     * Appends every visible tile row to host.results. A row that fails to read is logged and
     * skipped, while a failing query or cursor sets stopped, which ends the whole run. The cursor
     * is closed in finally, also when stop returns from inside the loop.
     */
    private void loadTilesFromDatabase() {

        Cursor c = null;
        TestView.orientation = context.getResources().getConfiguration().orientation;

        try {
            TileDatabase db = TileDatabase.getInstance(context);
            c = db.queryVisibleTiles();

            if (c != null && c.moveToFirst()) {
                do {
                    try {
                        Tile item = db.readTile(c);
                        Log.i("gllauncher", "loaded tile " + item + " at " + item.column + ","
                                + item.row);
                        host.results.add(item);
                    } catch (Exception err) {
                        Log.e("gllauncher", "Error loading tile", err);
                    }
                    if (stopped) {
                        return;
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Log.w("gllauncher", "Loading tiles failed", e);
            stopped = true;
        } finally {
            if (c != null) {
                c.close();
            }
        }

    }

    /**
     * Database path, second stage, in two passes over a copy of host.results. Pass one queues
     * BindTilesBatchRunnable for slices of 15, which bind only plain tiles; for example, 40 tiles
     * give slices starting at 0, 15 and 30. It then queues LayoutReadyRunnable and waits up to 2.5
     * s on that lock. Pass two queues one BindTileRunnable per widget hub, widget or contacts
     * tile. With no callbacks nothing is queued, and a stop after pass one skips pass two.
     */
    private void bindTiles(Object lock) {
        Log.i("gllauncher", "binding tiles.. count is " + host.results.size());

        final AppListCallbacks cbk = host.callbacks.get();

        if (cbk == null) {
            Log.w("gllauncher", "LoaderTask running with no launcher (onlyBindAllApps)");
            return;
        }
        if (stopped) {
            return;
        }

        // Bind the plain tiles first, the widgets afterwards
        ArrayList<Tile> tiles = (ArrayList<Tile>) host.results.clone();

        host.taskQueue.enqueue(new BindAllAppsRunnable(this, cbk));

        final long t = SystemClock.uptimeMillis();
        // Both slowest fields are reset before each pass, so the "Slowest1" and "Slowest2" entries
        // each measure only their own pass.
        slowestName = "";
        slowestMillis = 0;
        int N = tiles.size();

        final int ITEMS_TO_ADD = 15;
        for (int i = 0; i < N && !stopped; i += ITEMS_TO_ADD) {
            host.taskQueue.enqueue(new BindTilesBatchRunnable(this, cbk, i, i + ITEMS_TO_ADD, N, tiles));
        }

        Log.d("gllauncher", "bound all non-widget tiles at first pass. Spent time "
                + (SystemClock.uptimeMillis() - t));

        AppListLoader.lastUpdateTimes.put("First pass", (SystemClock.uptimeMillis() - t));

        if (!stopped) {
            Object layoutWaitLock = new Object();
            host.taskQueue.enqueue(new LayoutReadyRunnable(this, cbk, layoutWaitLock));

            try {
                final long layoutWaitStart = System.currentTimeMillis();
                Log.i("gllauncher", "waiting till we are ready to bind widgets.");
                // Wait for 2.5 sec max.
                synchronized (layoutWaitLock) {
                    // A single timed wait: it ends when layoutWaitLock is notified, after 2500 ms,
                    // or on a spurious wake-up. Any exception is swallowed and widget queuing goes
                    // ahead.
                    layoutWaitLock.wait(2500);
                }
                Log.i("gllauncher", "which is now. " + (System.currentTimeMillis() - layoutWaitStart));

                AppListLoader.lastUpdateTimes.put("Wait for layout 1",
                        (System.currentTimeMillis() - layoutWaitStart));

            } catch (Exception ex) {
                // Ignore and continue
            }

            slowestName = "";
            slowestMillis = 0;

            // And the widgets later on.
            for (Tile wt : tiles) {
                boolean widgetTileLog = wt instanceof WidgetTile;
                boolean widgetHubLog = wt instanceof TileWidget;
                boolean contactsLog = wt instanceof ContactMosaicView;
                if (wt == null) {
                    continue;
                }
                if (stopped) {
                    break;
                }
                // Plain tiles were queued in pass one, so only the three deferred kinds are queued
                // here. Each carries flags that tell BindTileRunnable which cast to use.
                if (widgetHubLog || widgetTileLog || contactsLog) {
                    host.taskQueue.enqueue(new BindTileRunnable(this, cbk, wt, widgetHubLog, widgetTileLog, contactsLog));
                }
            }
            Log.d("gllauncher", "bound all " + tiles.size() + " tiles from cache in "
                    + (SystemClock.uptimeMillis() - t) + "ms");

            AppListLoader.lastUpdateTimes.put("Bound " + tiles.size() + " tiles",
                    (SystemClock.uptimeMillis() - t));
        }
    }

    /**
     * While host.needsReload is false, the package manager is queried in batches. After a run that
     * was not stopped, it becomes true, and later runs only rebind the apps already in
     * host.appList.
     */
    private void loadAndBindAllApps() {
        Log.d("gllauncher", "loadAndBindAllApps mAllAppsLoaded=" + host.needsReload);
        if (!host.needsReload) {
            loadAllAppsByBatch();
            if (!stopped) {
                host.needsReload = true;
            }
        } else {
            bindAllApps();
        }
    }

    @SuppressWarnings("unchecked")
    private void bindAllApps() {
        final AppListCallbacks cbk = host.callbacks.get();

        if (cbk == null) {
            Log.w("gllauncher", "LoaderTask running with no launcher (onlyBindAllApps)");
            return;
        }
        // The list is cloned so later edits to host.appList.apps do not change what the runnable
        // binds.
        final ArrayList app = (ArrayList) host.appList.apps.clone();
        host.taskQueue.enqueue(new BindCachedAppsRunnable(this, cbk, app));
    }

    /**
     * Queries launcher activities once, then adds them to host.appList in batches of
     * host.batchSize: 6 here, or all at once if it is 0. Each batch's host.appList.newApps list goes
     * to a BindAppsBatchRunnable and is replaced with a fresh list. With 14 apps the batches are
     * 6, 6 and 2.
     */
    private void loadAllAppsByBatch() {
        final long t = SystemClock.uptimeMillis();

        // Don't use this variable in any of the callback runnables.
        // Otherwise we hold a reference to it.
        final AppListCallbacks callbacks = host.callbacks.get();
        if (callbacks == null) {
            // No launcher to bind to.  Just bail.
            Log.w("gllauncher", "LoaderTask running with no launcher (loadAllAppsByBatch)");
            return;
        }

        // Query for the set of apps
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = null;
        final PackageManager packageManager = context.getPackageManager();
        int N = Integer.MAX_VALUE;
        int startIndex;
        int batchSize = -1;
        host.batchSize = 6;
        // The inner loop advances i past each processed batch
        for (int i = 0; i < N && !stopped; ) {
            // The query runs only on the first pass. host.appList is cleared just before it so the
            // batches rebuild it from scratch.
            if (i == 0) {
                host.appList.clear();
                final long qiaTime = SystemClock.uptimeMillis();
                apps = packageManager.queryIntentActivities(mainIntent, 0);

                Log.d("gllauncher", "queryIntentActivities took "
                        + (SystemClock.uptimeMillis() - qiaTime) + "ms");
                AppListLoader.lastUpdateTimes.put("queryIntents", SystemClock.uptimeMillis()
                        - qiaTime);

                if (apps == null) {
                    return;
                }
                N = apps.size();
                Log.d("gllauncher", "queryIntentActivities got " + N + " apps");
                if (N == 0) {
                    // There are no apps?!?
                    return;
                }
                if (host.batchSize == 0) {
                    batchSize = N;
                } else {
                    batchSize = host.batchSize;
                }
            }

            final long batchStart = SystemClock.uptimeMillis();
            startIndex = i;

            // Adds up to batchSize apps and advances i; the last batch is shorter when N is not a
            // multiple of batchSize.
            for (int j = 0; i < N && j < batchSize; j++) {
                host.appList.addApp(new AppInfo(apps.get(i), host.model));
                i++;
            }

            // True only for the first batch. With batchSize 6, i is at most 6 after batch one and
            // at least 7 after any later batch, so only batch one replaces the launcher's list.
            final boolean first = i <= batchSize;

            // Checked at queuing time; a null result is passed on, and BindAppsBatchRunnable then
            // logs instead of binding.
            final AppListCallbacks cbk = getCallbacksIfCurrent(callbacks);
            // The batch's list goes to the runnable and is replaced with a new one, so apps added
            // for the next batch never appear in a list already queued.
            final ArrayList<AppInfo> added = host.appList.newApps;
            host.appList.newApps = new ArrayList<>();

            host.taskQueue.enqueue(new BindAppsBatchRunnable(this, cbk, first, added));

            Log.d("gllauncher", "batch of " + (i-startIndex) + " icons processed in "
                    + (SystemClock.uptimeMillis()-batchStart) + "ms");
            AppListLoader.lastUpdateTimes.put("Batch " + (i-startIndex) + " apps",
                    (SystemClock.uptimeMillis()-batchStart));

            if (host.batchDelay > 0) {
                // No sleep follows the last batch, so the delay only separates batches.
                if (i < N) {
                    try {
                        Log.d("gllauncher", "sleeping for " + host.batchDelay + "ms");
                        AppListLoader.lastUpdateTimes.put("Sleeping", (long) host.batchDelay);
                        Thread.sleep(host.batchDelay);
                    } catch (InterruptedException ex) {
                        // ignored
                    }
                }
            }
        }
        Log.d("gllauncher", "cached all " + N + " apps in "
                + (SystemClock.uptimeMillis()-t) + "ms"
                + (host.batchDelay > 0 ? " (including delay)" : ""));
        AppListLoader.lastUpdateTimes.put("Total cache", (SystemClock.uptimeMillis()-t));
    }
}
