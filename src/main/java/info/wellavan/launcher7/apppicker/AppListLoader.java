/*
 * Keeps the launcher's installed-app list current. Package broadcasts become PackageChangeRunnable
 * jobs, and startLoader posts a LoaderTask. Both go to one static background thread, so jobs run
 * one at a time in the order posted. setCallbacks must be called before startLoader, which posts
 * nothing without a live callbacks object. Lookups search a clone of the current PackageAppList's
 * apps.
 */
package info.wellavan.launcher7.apppicker;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import info.wellavan.launcher7.Config;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.database.IconCache;
import info.wellavan.launcher7.database.ValueHolder;
import info.wellavan.launcher7.tiles.Tile;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AppListLoader extends BroadcastReceiver {
    /**
     * Shared by every AppListLoader instance and started once in the static block.
     */
    private static final HandlerThread loaderThread;
    public static HashMap<String, Long> lastUpdateTimes;
    /**
     * Posts onto loaderThread's looper, so loader tasks and package-change jobs run serially off
     * the calling thread.
     */
    private static final Handler loaderHandler;
    /**
     * Uses the default locale; LoaderNameComparator and LabelComparator both read it, so titles
     * sort by locale rules rather than raw character codes.
     */
    static final Collator collator;
    public static final Comparator<AppInfo> appComparator;
    public static final Comparator<ValueHolder> labelComparator;
    final Context context;
    /**
     * Held weakly, so the loader does not stop the callbacks object from being garbage-collected;
     * a cleared reference makes startLoader a no-op.
     */
    WeakReference<AppListCallbacks> callbacks;
    /**
     * Monitor held by setCallbacks, startLoader and stopLoader around callbacks and loader.
     */
    final Object lock = new Object();
    /**
     * The most recently posted task; each startLoader stops it and replaces it.
     */
    LoaderTask loader;
    TaskQueue taskQueue;
    boolean needsReload;
    ArrayList<Tile> results;
    int batchSize;
    int batchDelay;
    private Bitmap defaultIcon;
    boolean loaded;
    IconCache model;
    PackageAppList appList;

    static
    {
        loaderThread = new HandlerThread("launcher-loader");
        loaderThread.start();
        lastUpdateTimes = new HashMap<String, Long>();
        loaderHandler = new Handler(loaderThread.getLooper());
        collator = Collator.getInstance();
        appComparator = new LoaderNameComparator();
        labelComparator = new LabelComparator();
    }

    public AppListLoader(Context c, IconCache iconCache)
    {
        needsReload = false;
        taskQueue = new TaskQueue();
        loaded = false;
        context = c;
        appList = new PackageAppList(iconCache);
        model = iconCache;
        results = new ArrayList<Tile>();
        // A fallback icon built once from the platform's default activity icon.
        defaultIcon = IconUtils.createIconBitmap(c.getPackageManager().getDefaultActivityIcon(), c);
        // The batch delay and batch size come from integer config resources read once here.
        batchDelay = c.getResources().getInteger(Config.config_allAppsBatchLoadDelay);
        batchSize = c.getResources().getInteger(Config.config_allAppsBatchSize);
    }

    public CharSequence findLabel(String className, String packageName)
    {
        // Null for either name returns null without searching.
        if(className == null || packageName == null)
            return null;
        // Iterates a clone of appList.apps rather than the field itself and returns the first app
        // whose component matches.
        List<AppInfo> tempApps = (List<AppInfo>)appList.apps.clone();
        ComponentName targetName = new ComponentName(packageName, className);
        for(AppInfo app : tempApps)
            if(app.componentName != null && app.componentName.equals(targetName))
                return app.title;
        return null;
    }

    public AppInfo findApp(ComponentName component)
    {
        // Same clone-and-scan as findLabel; returns null when no app has an equal componentName.
        List<AppInfo> tempApps = (List<AppInfo>)appList.apps.clone();
        for(AppInfo app : tempApps)
            if(app.componentName != null && app.componentName.equals(component))
                return app;
        return null;
    }

    public void setCallbacks(AppListCallbacks cb)
    {
        synchronized(lock)
        {
            callbacks = new WeakReference<AppListCallbacks>(cb);
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        Log.d("gllauncher", (new StringBuilder()).append("onReceive intent=").append(intent).toString());
        String action = intent.getAction();
        // While a turbo.boost file exists in the app's file storage, every broadcast is only
        // logged and ignored.
        if(context.getFileStreamPath("turbo.boost").exists())
        {
            Log.i("gllauncher", (new StringBuilder()).append("Turbo enabled, ignoring broadcast ").append(intent).toString());
        } else
        {
            if("android.intent.action.PACKAGE_CHANGED".equals(action) || "android.intent.action.PACKAGE_REMOVED".equals(action) || "android.intent.action.PACKAGE_ADDED".equals(action))
            {
                String packageName = intent.getData().getSchemeSpecificPart();
                boolean replacing = intent.getBooleanExtra("android.intent.extra.REPLACING", false);
                if(packageName != null && packageName.length() != 0)
                {
                    // operation code passed to PackageChangeRunnable; 0 means nothing to do
                    int op = 0;
                    // CHANGED gives 2. REMOVED gives 3, or 0 (skipped) when the package is being
                    // replaced. ADDED gives 1, or 2 when replacing, so an upgrade's
                    // remove-then-add pair becomes one change job.
                    if("android.intent.action.PACKAGE_CHANGED".equals(action))
                        op = 2;
                    else
                    if("android.intent.action.PACKAGE_REMOVED".equals(action))
                        if(!replacing)
                            op = 3;
                        else
                            op = 0;
                    else
                    if("android.intent.action.PACKAGE_ADDED".equals(action))
                        if(!replacing)
                            op = 1;
                        else
                            op = 2;
                    if(op != 0)
                        post(new PackageChangeRunnable(this, op, new String[] {
                            packageName
                        }));
                }
            } else
            if("android.intent.action.EXTERNAL_APPLICATIONS_AVAILABLE".equals(action))
            {
                Log.i("gllauncher", "External apps available");
                String packages[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                // Packages that come back on external storage use code 1, the same code as a fresh
                // install.
                post(new PackageChangeRunnable(this, 1, packages));
            } else
            if("android.intent.action.EXTERNAL_APPLICATIONS_UNAVAILABLE".equals(action))
            {
                String packages[] = intent.getStringArrayExtra("android.intent.extra.changed_package_list");
                // Packages that become unavailable use code 4; the whole changed-package array
                // goes to one job.
                post(new PackageChangeRunnable(this, 4, packages));
            }
        }
    }

    public void startLoader(Context context, boolean isLaunching)
    {
        synchronized(lock)
        {
            Log.d("gllauncher", (new StringBuilder()).append("startLoader isLaunching=").append(isLaunching).toString());
            // Without callbacks, or once the referent is collected, nothing is posted and the
            // previous loader keeps running.
            if(callbacks == null || callbacks.get() == null)
            {
                Log.i("gllauncher", "NO DICE");
            } else
            {
                LoaderTask oldTask = loader;
                if(oldTask != null)
                {
                    // When the task being replaced was only binding all apps, the new task is
                    // started as launching even if the caller passed false.
                    if(oldTask.isOnlyBindAllApps())
                        isLaunching = true;
                    oldTask.stop();
                }
                // The new task is assigned under lock before posting, so stopLoader always reaches
                // the latest task.
                loader = new LoaderTask(this, context, isLaunching);
                loaderHandler.post(loader);
                Log.i("gllauncher", "posted task");
            }
        }
    }

    public void reload()
    {
        stopLoader();
        // Clears the pending-reload flag and replaces the PackageAppList with a fresh one over the
        // same IconCache, then starts a launching load.
        needsReload = false;
        appList = new PackageAppList(model);
        startLoader(context, true);
    }

    public void stopLoader()
    {
        synchronized(lock)
        {
            // Does nothing when no task has been started yet.
            if(loader != null)
                loader.stop();
        }
    }

    void post(PackageChangeRunnable runnable)
    {
        // Package-change jobs share the loader thread with LoaderTask, so they queue behind any
        // load already posted.
        loaderHandler.post(runnable);
    }

    public boolean isLoaded()
    {
        return loaded;
    }

}
