package info.wellavan.launcher7.prefs;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.ArrayAdapter;

class MarketLinkListener implements DialogOpener {

   final NewLauncherSettings settings;

   MarketLinkListener(NewLauncherSettings settings) {
      this.settings = settings;
   }

   /**
    * Ignores the adapter and opens the launcher's store page.
    */
   @Override
   public void showDialog(ArrayAdapter<?> optionAdapter) {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=info.wellavan.launcher7"));
      try {
         // startActivity throws when no app handles market: links. That is logged, and the screen
         // stays as it was.
         settings.startActivity(intent);
      } catch (Exception e) {
         Log.e("gllauncher", "Can't start market.", e);
      }
   }
}
