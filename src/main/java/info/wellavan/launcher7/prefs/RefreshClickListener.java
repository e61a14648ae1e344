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
    * Reloads the mailbox list on demand.
    */
   public void onClick(View view) {
      settings.loadMailboxes();
   }
}
