/*
 * Orders PackageInfo objects by application label, loaded through the package manager on every
 * comparison. String.compareTo is case-sensitive, so "Zed" sorts before "apple".
 */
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

   public int compare(Object lhs, Object rhs) {
      return compareLabels((PackageInfo)lhs, (PackageInfo)rhs);
   }

   public int compareLabels(PackageInfo lhs, PackageInfo rhs) {
      // Each call loads two labels, so a full sort repeats these loads many times per package.
      return lhs.applicationInfo.loadLabel(packageManager).toString().compareTo(rhs.applicationInfo.loadLabel(packageManager).toString());
   }

   private final PackageManager packageManager;
}
