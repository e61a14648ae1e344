/*
 * Copies the switch state into the fragment's barlessHubEnabled flag without changing any view, so
 * saving state picks it up.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.widget.CompoundButton;

class BarlessHubSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final VisualTileSettingsFragment owner;

	BarlessHubSwitchListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.barlessHubEnabled = isChecked;
	}
}
