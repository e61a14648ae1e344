/*
 * Reshapes the mail tile form when the account type spinner changes, toggling which settings
 * panels are visible and filling in provider defaults. The icon is replaced only while
 * settings.iconChosen is false. The title is replaced only while isPresetProviderName() reports
 * true, so the user's own choices survive switching types.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            AccountType, MailTileSettings

class AccountTypeSelectedListener
   implements android.widget.AdapterView.OnItemSelectedListener {

   final MailTileSettings settings;

   AccountTypeSelectedListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onItemSelected(AdapterView parent, View view, int position, long id) {
      // Positions 0 to 3 map to IMAP, GOOGLE, YAHOO and EXCHANGE; any other position falls through
      // to this GOOGLE default.
      AccountType accounttype = AccountType.GOOGLE;
      switch (position)
      {
      default:
         break;

      case 0: // '\0'
         accounttype = AccountType.IMAP;
         break;

      case 1: // '\001'
         accounttype = AccountType.GOOGLE;
         break;

      case 2: // '\002'
         accounttype = AccountType.YAHOO;
         break;

      case 3: // '\003'
         accounttype = AccountType.EXCHANGE;
         break;

      }
      // Exchange hides the whole IMAP panel and shows the Exchange one; every other type does the
      // reverse.
      if (accounttype == AccountType.EXCHANGE) {
         settings.imapSettingsView.setVisibility(View.GONE);
         settings.exchangeSettingsView.setVisibility(View.VISIBLE);
         if (!settings.iconChosen) {
            settings.iconUrl = "file:///android_asset/myicons/Outlook.png";
            settings.updateIconLabel();
         }
         if (settings.isPresetProviderName()) {
            settings.titleBox.setText(settings.outlookLabel);
         }

      }
      else {
         settings.imapSettingsView.setVisibility(View.VISIBLE);
         settings.exchangeSettingsView.setVisibility(View.GONE);
         if (accounttype == AccountType.GOOGLE) {
            // Gmail gets a fixed folder and hides both the generic server fields and the Yahoo
            // options.
            settings.imapPathBox.setText("INBOX");
            if (settings.imapAccountBox.getText().toString().length() < 1) {
               settings.imapAccountBox.setText("@gmail.com");
               settings.imapAccountBox.setSelection(0, 0);
            }
            settings.genericImapSettingsView.setVisibility(View.GONE);
            settings.genericYahooOptionsView.setVisibility(View.GONE);
            if (!settings.iconChosen) {
               settings.iconUrl = "file:///android_asset/myicons/Mail2.png";
               settings.updateIconLabel();
            }
            if (settings.isPresetProviderName()) {
               settings.titleBox.setText(settings.gmailLabel);
            }

         }
         else if (accounttype == AccountType.YAHOO) {
            settings.imapPathBox.setText("INBOX");
            // Clears the box only when it still holds just the Gmail seed, so any address the user
            // typed is kept.
            if ("@gmail.com".equals(settings.imapAccountBox.getText().toString())) {
               settings.imapAccountBox.setText("");
               settings.imapAccountBox.setSelection(0, 0);
            }
            settings.genericImapSettingsView.setVisibility(View.GONE);
            // Yahoo keeps the generic server fields hidden but shows the Yahoo options panel.
            settings.genericYahooOptionsView.setVisibility(View.VISIBLE);
            if (!settings.iconChosen) {
               settings.iconUrl = "file:///android_asset/myicons/Yahoo.png";
               settings.updateIconLabel();
            }
            if (settings.isPresetProviderName()) {
               settings.titleBox.setText(settings.yahooLabel);
            }

         }
         else {
            // Plain IMAP (position 0) shows both the generic server fields and the options panel.
            settings.genericImapSettingsView.setVisibility(View.VISIBLE);
            settings.genericYahooOptionsView.setVisibility(View.VISIBLE);
            if (!settings.iconChosen) {
               settings.iconUrl = "file:///android_asset/myicons/Mail2.png";
               settings.updateIconLabel();
            }
            if (settings.isPresetProviderName()) {
               settings.titleBox.setText(settings.mailLabel);
            }
         }
      }
   }

   /**
    * Required by the interface; an empty selection changes nothing.
    */
   public void onNothingSelected(AdapterView parent) {
   }
}
