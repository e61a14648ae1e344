package info.wellavan.launcher7.prefs;

import android.view.View;

/**
 * Marks the picker as pending before opening the colour menu, so onContextItemSelected sees the flag set.
 */
class ApplyClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   ApplyClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.pickerPending = true;
      settings.registerForContextMenu(view);
      settings.openContextMenu(view);
   }
}
