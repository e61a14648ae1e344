/*
 * Stores a colour chosen in the picker as the tile face colour and redraws the swatch preview from
 * that stored value.
 */
package info.wellavan.launcher7.prefs;

import com.att.preference.colorpicker.OnColorChangedListener;

class ColorPickedListener implements OnColorChangedListener {

   final MailTileSettings settings;

   ColorPickedListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onColorChanged(int color) {
      settings.faceColor = color;
      settings.colorPickerImage.setImageBitmap(settings.createSwatch(settings.faceColor));
   }
}
