/*
 * Fills the first tile face with default content when its checkbox is ticked and the face title is
 * still blank. Unticking the box, or a title that is not blank, changes nothing.
 */
package info.wellavan.launcher7.prefs;

import android.widget.CompoundButton;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPTextBox;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.StringResources;

// Referenced classes of package info.wellavan.launcher7.prefs:
//            MailTileSettings

class DefaultFieldsCheckListener
   implements android.widget.CompoundButton.OnCheckedChangeListener {

   final MailTileSettings settings;

   DefaultFieldsCheckListener(MailTileSettings settings) {
      this.settings = settings;
   }

   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      if (isChecked) {
         // The face title box lives on the third page view, index 2.
         WPTextBox wptextbox = (WPTextBox) settings.pageViews.get(2).findViewById(Id.face0TitleText);
         String title = wptextbox.getText().toString();
         if (title == null || "".equals(title)) {
            wptextbox.setText(settings.getResources().getString(StringResources.newMail));
            // Defaults: the new-mail title, no background image, the CreateMail icon and the
            // current theme colour.
            settings.faceBackground = "";
            settings.faceIconUri = "file:///android_asset/myicons/CreateMail.png";
            settings.faceColor = WPTheme.getThemeColor();
            settings.useBkgImageCheckBox.setChecked(false);
            settings.useFaceColorCheckBox.setChecked(false);
            settings.useIconCheckBox.setChecked(true);
            // Each toggle listener is called with its box's current state so the dependent
            // controls follow the new values; the icon label is refreshed last.
            settings.faceColorToggleListener.onCheckedChanged(settings.useFaceColorCheckBox, settings.useFaceColorCheckBox.isChecked());
            settings.iconToggleListener.onCheckedChanged(settings.useIconCheckBox, settings.useIconCheckBox.isChecked());
            settings.bkgToggleListener.onCheckedChanged(settings.useBkgImageCheckBox, settings.useBkgImageCheckBox.isChecked());
            settings.refreshIconLabel();
         }
      }
   }
}
