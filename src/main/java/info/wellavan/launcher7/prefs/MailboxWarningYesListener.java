/*
 * Answers Yes to the mailbox warning by applying the test result anyway, through the settings
 * screen held by the task.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

import info.wellavan.launcher7.mail.Mailbox;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            AccountTestTask, MailTileSettings

class MailboxWarningYesListener
   implements android.content.DialogInterface.OnClickListener {

   final AccountTestTask task;
   private final Mailbox result;

   MailboxWarningYesListener(AccountTestTask accounttesttask, Mailbox mailbox) {
   
      super();
      task = accounttesttask;
      result = mailbox;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
      // A null result, from a test that returned nothing, only closes the dialog.
      if(result != null)
         MailTileSettings.applyMailbox(task.settings, result);
   }
}
