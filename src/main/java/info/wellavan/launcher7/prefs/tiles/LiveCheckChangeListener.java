/*
 * Stores the live switch state in the live settings fragment's hasLive flag and shows the live
 * options group only while it is true.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.CompoundButton;

class LiveCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final LiveTileSettingsFragment owner;

	LiveCheckChangeListener(LiveTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.hasLive = isChecked;
		owner.liveOptions.setVisibility(owner.hasLive ? View.VISIBLE : View.GONE);
	}
}
