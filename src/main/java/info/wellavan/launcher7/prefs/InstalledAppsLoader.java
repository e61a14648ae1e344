/*
 * Builds the app chooser's data off the UI thread. It lists installed packages, fetches each again
 * with its activities, sorts them by label, and appends one AppGroupEntry per package to
 * settings.accountList. When done, it closes the progress dialog and opens the account chooser,
 * which reads that list through AppExpandableListAdapter.
 */
package info.wellavan.launcher7.prefs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import info.wellavan.launcher7.AppGroupEntry;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings, AppLabelComparator

class InstalledAppsLoader
   extends AsyncTask<Void, Void, Void> {

   final MailTileSettings settings;
   private final ProgressDialog dialog;

   InstalledAppsLoader(MailTileSettings settings, ProgressDialog progressdialog) {
   
      super();
      this.settings = settings;
      dialog = progressdialog;
   }

   protected Void doInBackground(Void params[]) {
      new Intent("android.intent.action.MAIN");
      PackageManager packagemanager = settings.getPackageManager();
      // The first query uses no flags, so each package's activities come from the per-package
      // lookup below.
      List list = settings.getPackageManager().getInstalledPackages(0);
      Iterator queryIterator = list.iterator();
      do {
         if(!queryIterator.hasNext()) {
            break;
         }
         PackageInfo pkg = (PackageInfo)queryIterator.next();
         try {
            // If a package fails here it is kept, but its activities
            // stay as the first query left them.
            PackageInfo withActivities = settings.getPackageManager().getPackageInfo(pkg.packageName, PackageManager.GET_ACTIVITIES);
            pkg.activities = withActivities.activities;
         }
         catch (Exception exception) {
         }
      } while(true);
      // Sorting happens before entries are made so that the groups appear in label order.
      Collections.sort(list, new AppLabelComparator(this, packagemanager));
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
         PackageInfo pkg = (PackageInfo) iterator.next();

         AppGroupEntry appgroupentry = new AppGroupEntry();
         // Entries are appended to the existing list, which is not cleared here; child rows are
         // added later, on first expand.
         settings.accountList.add(appgroupentry);
         appgroupentry.label = pkg.applicationInfo.loadLabel(packagemanager);
         appgroupentry.applicationInfo = pkg.applicationInfo;
         appgroupentry.activities = pkg.activities;
         appgroupentry.iconResourceId = pkg.applicationInfo.icon;

      }
      // The logged count covers every installed package, since none are filtered out.
      Log.i("gllauncer", (new StringBuilder()).append("LOADER: Located ").append(list.size()).append(" apps").toString());
      return null;
   }

   protected void onPostExecute(Void result) {
      finishLoading(result);
   }

   protected void finishLoading(Void result) {
      super.onPostExecute(result);
      try {
         // Any error while dismissing the dialog is ignored so that the chooser still opens.
         dialog.dismiss();
      }
      catch (Exception exception) { }
       settings.showAccountChooser();
   }
}
