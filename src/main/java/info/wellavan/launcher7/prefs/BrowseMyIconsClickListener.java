/*
 * Forwards a click on the preference to the tile options screen's browseMyIcons and returns true,
 * marking the click as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class BrowseMyIconsClickListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    BrowseMyIconsClickListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        tileOptions.browseMyIcons();
        return true;
    }
}
