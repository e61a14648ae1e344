/*
 * Sends the fixed code 114 into browseMyIcons, telling this button apart from the one passing 117.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset114ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset114ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.browseMyIcons(114);
   }
}
