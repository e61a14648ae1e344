/*
 * Routes a pick from a two-item choice dialog: item 0 starts shortcut picking, item 1 loads
 * mailboxes, and anything else does nothing. The dialog is dismissed first in every case.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class ChoiceDialogListener
   implements android.content.DialogInterface.OnClickListener {

   final MailTileSettings settings;

   ChoiceDialogListener(MailTileSettings settings) {
   
      super();
      this.settings = settings;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      switch (which) {
      case 0:
         settings.launchShortcutPick();
         break;
      case 1:
         settings.loadMailboxes();
         break;
      default:
         break;
      }
   }
}
