/*
 * Forwards a click on the preference to the tile options screen's saveTile and returns true,
 * marking the click as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class SaveTileClickListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    SaveTileClickListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        tileOptions.saveTile();
        return true;
    }
}
