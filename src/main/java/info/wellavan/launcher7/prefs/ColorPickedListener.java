package info.wellavan.launcher7.prefs;

import com.att.preference.colorpicker.c;

class ColorPickedListener implements c {

   final MailTileSettings settings;

   ColorPickedListener(MailTileSettings settings) {
      this.settings = settings;
   }

   /**
    * Receives the picked colour, stores it as the face colour and redraws the preview swatch.
    */
   public void a(int i) {
      settings.faceColor = i;
      settings.colorPickerImage.setImageBitmap(settings.createSwatch(settings.faceColor));
   }
}
