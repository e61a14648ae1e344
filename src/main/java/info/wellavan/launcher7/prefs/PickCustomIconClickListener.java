/*
 * Forwards a click on the preference to the tile options screen's pickCustomIcon and returns true,
 * marking the click as handled.
 */
package info.wellavan.launcher7.prefs;

import android.preference.Preference;

class PickCustomIconClickListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    PickCustomIconClickListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        tileOptions.pickCustomIcon();
        return true;
    }
}
