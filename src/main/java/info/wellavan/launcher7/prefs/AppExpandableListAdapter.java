/*
 * Presents settings.accountList as a two-level list. Each AppGroupEntry is a group row with a
 * label and an icon, and its children list holds AppShortcutEntry rows. Rows are inflated from the
 * tree layouts or reused from convertView, and group and child ids are positions combined into one
 * long range. The adapter reads the shared list directly, so rows exist only for entries already
 * added by InstalledAppsLoader and AppGroupExpandListener.
 */
package info.wellavan.launcher7.prefs;

import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.AppGroupEntry;
import info.wellavan.launcher7.AppShortcutEntry;
import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.apppicker.IconUtils;

import java.lang.ref.WeakReference;
import java.util.List;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class AppExpandableListAdapter
   extends BaseExpandableListAdapter {

   final MailTileSettings settings;
   private final LayoutInflater inflater;
   private final PackageManager packageManager;

   AppExpandableListAdapter(MailTileSettings settings, LayoutInflater layoutinflater, PackageManager packagemanager) {
      super();
      this.settings = settings;
      inflater = layoutinflater;
      packageManager = packagemanager;
   }

   public boolean areAllItemsEnabled() {
      return true;
   }

   /**
    * Returns the raw AppShortcutEntry; callers cast it.
    */
   public Object getChild(int groupPosition, int childPosition) {
      return settings.accountList.get(groupPosition).children.get(childPosition);
   }

   public long getChildId(int groupPosition, int childPosition) {
      return (long)childPosition;
   }

   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      View row = convertView;
      // Reuses a recycled row when one is given and inflates a new one only when there is none.
      if (convertView == null) {
         row = inflater.inflate(Layout2.treeviewchild, null);
      }

      AppShortcutEntry appshortcutentry = (AppShortcutEntry) getChild(groupPosition, childPosition);
      ((TextView)row.findViewById(Id.textline1)).setTypeface(WPFonts.getFontSet().getRegular());
      ((TextView)row.findViewById(Id.textline1)).setText(appshortcutentry.label);
      return row;
   }

   public int getChildrenCount(int groupPosition) {
      return settings.accountList.get(groupPosition).children.size();
   }

   /**
    * Packs the group into the high part, e.g. group 3 child 7 gives 30008. Ids stay distinct only
    * while a group has fewer than 10000 children.
    */
   public long getCombinedChildId(long groupId, long childId) {
      return 10000L * groupId + childId + 1L;
   }

   /**
    * Group 3 gives 30000, one below its first child id 30001, so group and child ids do not
    * collide.
    */
   public long getCombinedGroupId(long groupId) {
      return 10000L * groupId;
   }

   public Object getGroup(int groupPosition) {
      return settings.accountList.get(groupPosition);
   }

   public int getGroupCount() {
      return settings.accountList.size();
   }

   public long getGroupId(int groupPosition) {
      return (long)groupPosition;
   }

   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      View row = convertView;
      if (convertView == null) {
         row = inflater.inflate(Layout2.treeviewroot, null);
      }

      AppGroupEntry appgroupentry = (AppGroupEntry) getGroup(groupPosition);

      ((TextView)row.findViewById(Id.textline1)).setTypeface(WPFonts.getFontSet().getRegular());
      ((TextView)row.findViewById(Id.textline1)).setText(appgroupentry.label);
      // The bitmap is held weakly. Once it has been collected, the icon is reloaded through the
      // package manager and rebuilt; otherwise the cached bitmap is reused.
      if (appgroupentry.icon.get() == null) {
         BitmapDrawable bitmapdrawable = (BitmapDrawable)appgroupentry.applicationInfo.loadIcon(packageManager);
         appgroupentry.icon = new WeakReference<Bitmap>(IconUtils.createIconBitmap(bitmapdrawable, settings));
      }
      ((ImageView)row.findViewById(Id.imview)).setImageBitmap(appgroupentry.icon.get());
      return row;
   }

   /**
    * Ids are the positions themselves, so they stay stable only while the list order does not
    * change.
    */
   public boolean hasStableIds() {
      return true;
   }

   public boolean isChildSelectable(int groupPosition, int childPosition) {
      return true;
   }

   /**
    * Always reports content, whatever the list size.
    */
   public boolean isEmpty() {
      return false;
   }

   public void onGroupCollapsed(int groupPosition) {
   }

   /**
    * Expansion needs no work here; children are filled in by AppGroupExpandListener.
    */
   public void onGroupExpanded(int groupPosition) {
      List list = ((AppGroupEntry) getGroup(groupPosition)).children;

   }

   /**
    * Observers are not kept, so notifyDataSetChanged reaches none of them; AppGroupExpandListener
    * therefore collapses and re-expands a group to show new rows.
    */
   public void registerDataSetObserver(DataSetObserver datasetobserver) {
   }

   public void unregisterDataSetObserver(DataSetObserver datasetobserver) {
   }
}
