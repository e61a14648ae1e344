/*
 * Answers No to the mailbox warning by only closing the dialog, so the tested mailbox is not
 * applied.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            AccountTestTask

class MailboxWarningNoListener
   implements android.content.DialogInterface.OnClickListener {

   final AccountTestTask task;

   MailboxWarningNoListener(AccountTestTask accounttesttask) {
      this.task = accounttesttask;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
