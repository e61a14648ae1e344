/*
 * Sends the fixed code 118 into browseBonusIcons, telling this button apart from the one passing
 * 115.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset118ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset118ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.browseBonusIcons(118);
   }
}
