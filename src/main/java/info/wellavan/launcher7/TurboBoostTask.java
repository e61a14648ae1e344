/*
 * Builds the app cache file turbo.boost from every launchable activity, then makes the launcher
 * reload its app list. doInBackground queries MAIN/LAUNCHER activities and collects the name,
 * label, component and icon of each one. It then writes a count followed by each CachedApp, with
 * its icon as PNG bytes, through an ObjectOutputStream. Progress across both passes goes to the
 * supplied ProgressDialog as a percentage. On completion the task shows a toast, clears the icon
 * cache, empties the app list, asks the app loader to reload and dismisses the dialog.
 */
package info.wellavan.launcher7;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.apppicker.CachedApp;
import info.wellavan.launcher7.apppicker.IconUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TurboBoostTask extends AsyncTask<Void, Integer, Void> {
    final MainScreen screen;
    /**
     * Supplied by the caller. It is updated from onProgressUpdate on the UI thread and dismissed
     * in onPostExecute.
     */
    ProgressDialog progressDialog;

    @Override
    protected Void doInBackground(Void... params) {
        return buildCache(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishCache(result);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }

    public TurboBoostTask(MainScreen mainscreen, ProgressDialog progressdialog)
    {
        super();
        screen = mainscreen;
        progressDialog = progressdialog;
    }

    protected Void buildCache(Void params[])
    {
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        PackageManager packagemanager = screen.getPackageManager();
        List alist = packagemanager.queryIntentActivities(intent, 0);
        ArrayList arraylist = new ArrayList();
        int totalSteps;
        int stepsDone;
        // Progress covers two passes: collecting the apps and writing them out.
        if (alist.size() > 0)
            totalSteps = 2 * alist.size();
        else
            totalSteps = 1;
        // Example: 40 apps give totalSteps 80, so the collecting pass ends at 50 percent and the
        // writing pass at 100. With no apps, totalSteps is 1, so the division stays defined.
        stepsDone = 0;
        for (int k = 0; k < alist.size(); k++)
        {
            ResolveInfo resolveinfo = (ResolveInfo)alist.get(k);
            CachedApp cachedapp = new CachedApp();
            // The component pairs the application's package name with the activity class name.
            cachedapp.mComponent = new ComponentName(resolveinfo.activityInfo.applicationInfo.packageName, resolveinfo.activityInfo.name);
            cachedapp.mRi = resolveinfo;
            cachedapp.mIcon = loadAppIcon(packagemanager, resolveinfo);
            cachedapp.mAppName = resolveinfo.activityInfo.name;
            cachedapp.mPkgName = resolveinfo.activityInfo.applicationInfo.packageName;
            cachedapp.mTitle = resolveinfo.activityInfo.loadLabel(packagemanager).toString();
            arraylist.add(cachedapp);
            stepsDone++;
            publishProgress(new Integer[] {
                Integer.valueOf((stepsDone * 100) / totalSteps)
            });
        }

        // Replaces any existing file of that name.
        try (FileOutputStream fileoutputstream = screen.openFileOutput("turbo.boost", Context.MODE_PRIVATE);
             ObjectOutputStream objectoutputstream = new ObjectOutputStream(fileoutputstream))
        {
            // The count is written first, so the number of CachedApp objects is known before they
            // are read back.
            objectoutputstream.writeInt(arraylist.size());
            CachedApp cachedapp;
            // The progress update sits in the update part of the for header. It therefore runs
            // after each object is written and stepsDone is incremented.
            for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); publishProgress(new Integer[] {
    Integer.valueOf((stepsDone * 100) / totalSteps)
}))
            {
                cachedapp = (CachedApp)iterator.next();
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // PNG ignores the quality value of 100 because it is lossless. The bytes are
                // stored in mSerializedIcon before writeObject serializes the entry.
                cachedapp.mIcon.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytearrayoutputstream);
                cachedapp.mSerializedIcon = bytearrayoutputstream.toByteArray();
                objectoutputstream.writeObject(cachedapp);
                stepsDone++;
            }

            objectoutputstream.close();
            Log.i("gllauncher", "Turbo boost created.");
        }
        catch (Exception exception)
        {
            // Any failure, even partway through writing, is only logged. onPostExecute still runs
            // and triggers the reload.
            Log.e("gllauncher", "Turbo boost failed", exception);
        }
        return null;
    }

    protected void finishCache(Void result)
    {
        super.onPostExecute(result);
        WPToast.makeText(screen, screen.getString(R.string.cacheReloading), Toast.LENGTH_LONG).show();
        ((Launcher7App)screen.getApplication()).getIconCache().clear();
        screen.appList.setApps(new ArrayList<>());
        ((Launcher7App)screen.getApplication()).appLoader.reload();
        // Anything thrown by dismiss is swallowed, so a dialog that can no longer be dismissed
        // does not crash the task.
        try
        {
            progressDialog.dismiss();
        }
        catch (Error error) { }
        catch (Exception exception) { }
    }

    Bitmap loadAppIcon(PackageManager packagemanager, ResolveInfo resolveinfo)
    {
        // Loads the activity's icon Drawable through the PackageManager and converts it with
        // IconUtils into the Bitmap kept in the cache.
        return IconUtils.createIconBitmap(resolveinfo.activityInfo.loadIcon(packagemanager), screen);
    }

    protected void updateProgress(Integer values[])
    {
        // Only the first value is read, since buildCache publishes one percentage per call.
        progressDialog.setProgress(values[0].intValue());
    }
}
