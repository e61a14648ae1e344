package info.wellavan.launcher7.prefs;

import android.view.View;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class RefreshClickListener
   implements android.view.View.OnClickListener {

   final MailTileSettings settings;

   RefreshClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   /**
    * Picks the mail app that the tile opens.
    */
   public void onClick(View view) {
      settings.launchMailAppPicker();
   }
}
