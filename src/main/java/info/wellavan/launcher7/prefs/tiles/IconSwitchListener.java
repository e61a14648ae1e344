/*
 * Mirrors the icon switch into the fragment's hasIcon flag, toggles the icon options container
 * between visible and gone, then requests a layout pass on the root view.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.CompoundButton;

class IconSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final VisualTileSettingsFragment owner;

	IconSwitchListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.hasIcon = isChecked;
		owner.iconContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		owner.rootView.requestLayout();
	}
}
