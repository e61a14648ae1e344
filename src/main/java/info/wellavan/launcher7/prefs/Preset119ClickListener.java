/*
 * Sends the fixed code 119 into pickImage, telling this button apart from the one passing 116.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset119ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset119ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.pickImage(119);
   }
}
