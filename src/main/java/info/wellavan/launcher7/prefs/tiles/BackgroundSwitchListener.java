/*
 * Keeps the fragment's hasBackground flag in step with the switch, shows or hides the background
 * options container, and asks the root view to lay out again so the change appears.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;
import android.widget.CompoundButton;

class BackgroundSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final VisualTileSettingsFragment owner;

	BackgroundSwitchListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		owner.hasBackground = isChecked;
		owner.backgroundContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		owner.rootView.requestLayout();
	}
}
