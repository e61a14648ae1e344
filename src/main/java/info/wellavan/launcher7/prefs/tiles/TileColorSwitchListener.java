package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Toggles use of the custom tile color. The color itself is kept while the switch is off.
 */
class TileColorSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final VisualTileSettingsFragment owner;

	TileColorSwitchListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.hasColor = isChecked;
		owner.tileColorContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		owner.rootView.requestLayout();
	}
}
