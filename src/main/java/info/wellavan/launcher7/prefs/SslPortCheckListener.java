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
   public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
      int i;
      i = 0;
      try {
         // Text that does not parse leaves i at 0, so the port is not touched.
         i = Integer.parseInt(settings.serverPortBox.getText().toString());
      }
      catch (Exception exception) {
      }
      if (flag && i == 143) {
         settings.serverPortBox.setText("993");
        }
      if (!flag && i == 993) {
         settings.serverPortBox.setText("143");
        }
   }
}
