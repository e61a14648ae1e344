/*
 * Sends the fixed code 116 into pickImage, telling this button apart from the one passing 119.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset116ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset116ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.pickImage(116);
   }
}
