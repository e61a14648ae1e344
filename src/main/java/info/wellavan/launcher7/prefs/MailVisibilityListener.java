package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Shows shortcutIconOptions only while checked. GONE also frees its layout space.
 */
class MailVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final MailTileSettings settings;
	
	MailVisibilityListener(MailTileSettings gadgetSettings) {
		this.settings = gadgetSettings;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		settings.shortcutIconOptions.setVisibility((isChecked ? View.VISIBLE : View.GONE));
	}
}
