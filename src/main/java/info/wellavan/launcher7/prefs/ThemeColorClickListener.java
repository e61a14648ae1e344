/*
 * Resets the tile face colour to the current theme colour and redraws the swatch, the same update
 * a colour picker choice makes.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

class ThemeColorClickListener implements View.OnClickListener {

   final MailTileSettings settings;

   ThemeColorClickListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      settings.faceColor = WPTheme.getThemeColor();
      settings.colorPickerImage.setImageBitmap(settings.createSwatch(settings.faceColor));
   }
}
