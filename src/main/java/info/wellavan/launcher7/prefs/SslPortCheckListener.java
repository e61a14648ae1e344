package info.wellavan.launcher7.prefs;

import android.widget.CompoundButton;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class SslPortCheckListener
   implements android.widget.CompoundButton.OnCheckedChangeListener {

   final MailTileSettings settings;

   SslPortCheckListener(MailTileSettings settings) {
      this.settings = settings;
   }

   /**
    * Swaps only the standard IMAP ports, 143 for plain and 993 for SSL. Custom ports are left
    * alone.
    */
   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      int port;
      port = 0;
      try {
         // Text that does not parse leaves port at 0, so the port is not touched.
         port = Integer.parseInt(settings.serverPortBox.getText().toString());
      }
      catch (Exception exception) {
      }
      if (isChecked && port == 143) {
         settings.serverPortBox.setText("993");
        }
      if (!isChecked && port == 993) {
         settings.serverPortBox.setText("143");
        }
   }
}
