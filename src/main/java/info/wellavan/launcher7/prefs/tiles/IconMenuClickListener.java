/*
 * Click handler that asks the owning fragment to open the icon context menu in icon mode.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

class IconMenuClickListener implements View.OnClickListener {
	final VisualTileSettingsFragment owner;

	IconMenuClickListener(VisualTileSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.showIconMenu();
	}
}
