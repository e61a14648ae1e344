package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Toggles the custom text color. The chosen color is kept while the switch is off, ready for
 * reuse.
 */
class TextColorSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final VisualTileSettingsFragment owner;

	TextColorSwitchListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.hasTextColor = isChecked;
		owner.tileTextContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		owner.rootView.requestLayout();
	}
}
