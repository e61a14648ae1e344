/*
 * Shows bmapOptionsContainer while its checkbox is ticked and hides it otherwise; GONE also
 * removes the container from layout, so it takes no space.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.CompoundButton;

class OptionalFieldVisibilityListener implements CompoundButton.OnCheckedChangeListener {

   final MailTileSettings settings;

   OptionalFieldVisibilityListener(MailTileSettings settings) {
      this.settings = settings;
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
      settings.bmapOptionsContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
   }
}
