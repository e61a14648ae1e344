/*
 * Opens the pick-method dialog on a button click by calling pickShortcut on the settings fragment.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

class PickShortcutClickListener implements View.OnClickListener {
    final TileSettingsFragment fragment;
    PickShortcutClickListener(TileSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        this.fragment.pickShortcut();
    }
}
