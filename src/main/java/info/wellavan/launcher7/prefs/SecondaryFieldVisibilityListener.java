/*
 * Shows tileBkgOptions while its checkbox is ticked and hides it otherwise; GONE also drops it
 * from layout, so no empty space is left behind.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.CompoundButton;

class SecondaryFieldVisibilityListener implements CompoundButton.OnCheckedChangeListener {

   final MailTileSettings settings;

   SecondaryFieldVisibilityListener(MailTileSettings settings) {
      this.settings = settings;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      settings.tileBkgOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
   }
}
