/*
 * Checks a mail account off the UI thread and acts on the outcome. The button handler shows
 * settings.progressDialog and passes the selected account type index. doInBackground hands that
 * index to MailTileSettings.testMailbox. onPostExecute dismisses the dialog, then either applies
 * the mailbox straight away or, when no mailbox was found, asks whether to apply it anyway.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.mail.Mailbox;

class AccountTestTask extends AsyncTask<Integer, Integer, Mailbox> {

   final MailTileSettings settings;

   AccountTestTask(MailTileSettings settings) {
      this.settings = settings;
   }

   @Override
   protected Mailbox doInBackground(Integer[] imapTypeBox) {
      return runTest(imapTypeBox);
   }

   @Override
   protected void onPostExecute(Mailbox mailbox) {
      showResult(mailbox);
   }

   protected Mailbox runTest(Integer[] integers) {
      return MailTileSettings.testMailbox(settings, integers[0]);
   }

   protected void showResult(final Mailbox mailbox) {
      // A null result and a result whose mailbox was not found both take the warning path.
      if (mailbox == null || !mailbox.info.mailboxFound) {
         try {
            settings.progressDialog.dismiss();
         } catch(Exception exception) {
         }
         AlertDialog.Builder builder = new AlertDialog.Builder(settings);
         builder.setTitle(StringResources.mailboxWarningTitle);
         builder.setMessage(StringResources.mailboxWarningMessage);
         builder.setPositiveButton(StringResources.yes, new MailboxWarningYesListener(this, mailbox));
         builder.setNegativeButton(StringResources.no, new MailboxWarningNoListener(this));
         // Skips the dialog while the activity is finishing; a failure to show it is only logged.
         if (!settings.isFinishing()) {
            try {
               builder.show();
            } catch (Exception e) {
               Log.w("gllauncher", "Failed to show dialog", e);
            }
         }
      } else {
         try {
            settings.progressDialog.dismiss();
         } catch(Exception exception) {
         }
         MailTileSettings.applyMailbox(settings, mailbox);
      }
   }
}
