/*
 * Starts app selection on a button click by calling pickApp on the settings fragment.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.view.View;

class PickAppClickListener implements View.OnClickListener {
    final TileSettingsFragment fragment;
    PickAppClickListener(TileSettingsFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        this.fragment.pickApp();
    }
}
