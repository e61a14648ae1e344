package info.wellavan.launcher7.prefs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            InstalledAppsLoader

class AppLabelComparator
   implements Comparator {

   final InstalledAppsLoader loader;

   AppLabelComparator(InstalledAppsLoader installedappsloader, PackageManager packagemanager) {
   
      super();
      loader = installedappsloader;
      packageManager = packagemanager;
   }

   /**
    * Orders packages by their visible label.
    */
   public int compare(Object obj, Object obj1) {
      return compareLabels((PackageInfo)obj, (PackageInfo)obj1);
   }

   public int compareLabels(PackageInfo packageinfo, PackageInfo packageinfo1) {
      // String.compareTo is case-sensitive, so "Zoo" sorts before "apple". Labels are loaded again
      // on every comparison.
      return packageinfo.applicationInfo.loadLabel(packageManager).toString().compareTo(packageinfo1.applicationInfo.loadLabel(packageManager).toString());
   }

   private final PackageManager packageManager;
}
