/*
 * Shows the icon options panel while the icon checkbox is checked and removes it from layout
 * otherwise; the chosen icon URL is kept either way.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.CompoundButton;

class IconToggleListener implements CompoundButton.OnCheckedChangeListener {

	final TileSettingsBase owner;
	
	IconToggleListener(TileSettingsBase owner_) {
		this.owner = owner_;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			owner.iconOptions.setVisibility(View.VISIBLE);
		} else {
			owner.iconOptions.setVisibility(View.GONE);
		}			
	}
}
