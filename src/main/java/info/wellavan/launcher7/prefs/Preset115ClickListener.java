/*
 * Sends the fixed code 115 into browseBonusIcons, telling this button apart from the one passing
 * 118.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset115ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset115ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.browseBonusIcons(115);
   }
}
