/*
 * Handles a tap on an activity row in the app chooser. It builds a launcher intent and an icon
 * resource for that activity, stores them with the label on MailTileSettings, and closes the
 * dialog.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.AppShortcutEntry;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class AppChildClickListener
   implements android.widget.ExpandableListView.OnChildClickListener {

   final MailTileSettings settings;
   private final BaseExpandableListAdapter adapter;
   private final AlertDialog dialog;

   AppChildClickListener(MailTileSettings settings, BaseExpandableListAdapter adapter, AlertDialog dialog) {
      super();
      this.settings = settings;
      this.adapter = adapter;
      this.dialog = dialog;
   }

   public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
      boolean handled = true;
      // Children are the AppShortcutEntry rows added by AppGroupExpandListener.
      AppShortcutEntry appshortcutentry = (AppShortcutEntry) adapter.getChild(groupPosition, childPosition);
      String label = appshortcutentry.label.toString();
      if (label != null) {
         // The visible title updates before anything can fail, so it changes even if the launch
         // data below cannot be built.
         settings.shortcutTitleText.setText(label);
      }

      try {
         Intent.ShortcutIconResource shortcuticonresource;
         String className = appshortcutentry.className;
         Intent intent;

         // A context for the target package lets fromContext resolve iconResourceId inside that
         // package's resources; this throws if the package is not installed.
         Context context = settings.createPackageContext(appshortcutentry.packageName, 0);
         shortcuticonresource = android.content.Intent.ShortcutIconResource.fromContext(context, appshortcutentry.iconResourceId);
         intent = new Intent("android.intent.action.MAIN");
         intent.addCategory("android.intent.category.LAUNCHER");
         // A null class name becomes an empty string, so setClassName still receives a string.
         if (className == null)
            className = "";
         intent.setClassName(context, className);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         // The three shortcut fields are assigned together only after every step has succeeded, so
         // a failure leaves the earlier selection intact.
         settings.shortcutIconResource = shortcuticonresource;
         settings.shortcutIntent = intent;
         settings.shortcutTitle = label;
      } catch (Exception exception) {
         Log.e("gllauncher", "Failed to create launch data", exception);
          WPToast.makeText(settings, "Failed to create launch data.", Toast.LENGTH_LONG).show();
      }

      // Closes the chooser on success and failure alike, and reports the click as handled.
      dialog.dismiss();
      return handled;
   }
}
