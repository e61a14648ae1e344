/*
 * Copies the portrait checkbox state into the settings fragment's portrait flag, which is saved
 * with the rest of the fragment's state.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.widget.CompoundButton;

class PortraitCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TileSettingsFragment fragment;
    PortraitCheckListener(TileSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.portrait = isChecked;
    }
}
