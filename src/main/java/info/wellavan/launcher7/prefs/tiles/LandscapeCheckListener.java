/*
 * Copies the landscape checkbox state into the settings fragment's landscape flag, which
 * onSaveInstanceState keeps across recreation.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.widget.CompoundButton;

class LandscapeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TileSettingsFragment fragment;
    LandscapeCheckListener(TileSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.landscape = isChecked;
    }
}
