package info.wellavan.launcher7.prefs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the Exchange service address in step with the server name as it is typed.
 */
class ExchangeServerTextWatcher implements TextWatcher {

   final MailTileSettings settings;

   ExchangeServerTextWatcher(MailTileSettings settings) {
      this.settings = settings;
   }

   public void afterTextChanged(Editable text) {
      settings.serviceUrlBox.setText("https://" + text + "/EWS/Exchange.asmx");
   }

   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
