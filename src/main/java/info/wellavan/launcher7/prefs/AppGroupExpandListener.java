/*
 * Fills an app group's activity rows the first time it is expanded, turning each ActivityInfo into
 * an AppShortcutEntry that shares the group's icon resource. It then refreshes the list so the new
 * rows appear.
 */
package info.wellavan.launcher7.prefs;

import android.content.pm.ActivityInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import info.wellavan.launcher7.AppGroupEntry;
import info.wellavan.launcher7.AppShortcutEntry;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class AppGroupExpandListener
   implements android.widget.ExpandableListView.OnGroupExpandListener {

   final MailTileSettings settings;
   private final BaseExpandableListAdapter adapter;
   private final ExpandableListView listView;

   AppGroupExpandListener(MailTileSettings settings, BaseExpandableListAdapter adapter, ExpandableListView view) {
      super();
      this.settings = settings;
      this.adapter = adapter;
      listView = view;
   }

   public void onGroupExpand(int groupPosition) {
      AppGroupEntry appgroupentry = (AppGroupEntry) adapter.getGroup(groupPosition);
      // Children are built only once: a group that already has rows, or has no activity list, is
      // left as it is.
      if (appgroupentry.children.size() != 0 || appgroupentry.activities == null) {
         return;
      }

      for (ActivityInfo activityinfo : appgroupentry.activities) {
         AppShortcutEntry appshortcutentry = new AppShortcutEntry();
         appgroupentry.children.add(appshortcutentry);
         String className = activityinfo.name;
         appshortcutentry.className = activityinfo.name;
         appshortcutentry.packageName = activityinfo.applicationInfo.packageName;
         appshortcutentry.iconResourceId = appgroupentry.iconResourceId;
         if (className != null) {
            int lastIndex = className.lastIndexOf(".");
            // The label adds the last part of the class name, dot included: class "a.b.Main" with
            // app label "App" gives "App (.Main)".
            appshortcutentry.label = (new StringBuilder()).append(activityinfo.loadLabel(settings.getPackageManager())).append(" (").append(className.substring(lastIndex)).append(")").toString();
         } else {
            appshortcutentry.label = activityinfo.loadLabel(settings.getPackageManager());
         }
      }

      adapter.notifyDataSetChanged();
      // Collapsing and re-expanding forces the list to lay the group out again with its new
      // children.
      listView.collapseGroup(groupPosition);
      listView.expandGroup(groupPosition);
   }
}
