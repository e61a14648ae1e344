/*
 * Sends the fixed code 117 into browseMyIcons, telling this button apart from the one passing 114.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

class Preset117ClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   Preset117ClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.browseMyIcons(117);
   }
}
