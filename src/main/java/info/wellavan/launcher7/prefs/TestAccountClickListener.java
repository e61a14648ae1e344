/*
 * Starts an account test from the test button, but only once a mail app has been selected;
 * otherwise it shows a short toast.
 */
package info.wellavan.launcher7.prefs;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import info.wellavan.launcher7.StringResources;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            AccountTestTask, MailTileSettings

class TestAccountClickListener
   implements android.view.View.OnClickListener {

   final MailTileSettings settings;

   TestAccountClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      if (settings.selectedApp == null) {
         Toast.makeText(settings, StringResources.noAppPicked, Toast.LENGTH_SHORT).show();
      } else {
         String message = settings.getResources().getString(StringResources.testingAccount);
         // The indeterminate, non-cancelable dialog is stored on settings so that AccountTestTask
         // can dismiss it. The spinner position becomes the account type index that the task
         // tests.
         settings.progressDialog = ProgressDialog.show(settings, "", message, true, false);
         (new AccountTestTask(settings)).execute(new Integer[] {
                 Integer.valueOf(settings.mailboxTypeSpinner.getSelectedItemPosition())
         });
      }
   }
}
