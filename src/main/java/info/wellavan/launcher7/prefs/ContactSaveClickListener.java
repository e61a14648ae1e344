package info.wellavan.launcher7.prefs;

import android.view.View;

class ContactSaveClickListener implements View.OnClickListener {

   final ContactTileSettings settings;

   ContactSaveClickListener(ContactTileSettings settings) {
      this.settings = settings;
   }

   /**
    * Despite the class name, this opens the custom colour picker and saves nothing.
    */
   public void onClick(View view) {
      settings.showCustomColorPicker();
   }
}
