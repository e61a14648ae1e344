/*
 * Forwards a click on the preference to the tile options screen's refreshTileColor and returns
 * true, marking the click as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class RefreshTileColorClickListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    RefreshTileColorClickListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        tileOptions.refreshTileColor();
        return true;
    }
}
