/*
 * Forwards a click on the preference to the tile options screen's browseBonusIcons and returns
 * true, marking the click as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class BrowseBonusIconsClickListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    BrowseBonusIconsClickListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        tileOptions.browseBonusIcons();
        return true;
    }
}
