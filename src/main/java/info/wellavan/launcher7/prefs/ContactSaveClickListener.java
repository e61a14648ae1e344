package info.wellavan.launcher7.prefs;

import android.view.View;

class ContactSaveClickListener implements View.OnClickListener {

   final ContactTileSettings settings;

   ContactSaveClickListener(ContactTileSettings settings) {
      this.settings = settings;
   }

   /**
    * Saves the contact tile and returns it to the caller.
    */
   public void onClick(View view) {
      settings.saveTile();
   }
}
