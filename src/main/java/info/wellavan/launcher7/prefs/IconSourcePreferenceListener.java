/*
 * On a click, reads the current value of the tile_iconsource list preference, then enables the
 * matching icon pickers and disables the others.
 */
package info.wellavan.launcher7.prefs;

import android.preference.ListPreference;
import android.preference.Preference;

class IconSourcePreferenceListener implements Preference.OnPreferenceClickListener
{
    final TileOptionsNew tileOptions;

    IconSourcePreferenceListener(TileOptionsNew tileOptionsNew)
    {
        this.tileOptions = tileOptionsNew;
    }

    @Override
    public boolean onPreferenceClick(Preference preference)
    {
        ListPreference lp=(ListPreference)tileOptions.findPreference("tile_iconsource");
        // Only the exact value "stock" enables the stock and bonus pickers and disables the sdcard
        // one; any other value, null included, does the reverse.
        if ("stock".equals(lp.getValue()))
        {
            tileOptions.findPreference("tile_iconfromstock").setEnabled(true);
            tileOptions.findPreference("tile_iconfromsdcard").setEnabled(false);
            tileOptions.findPreference("tile_iconfrombonus").setEnabled(true);
        }
        else
        {
            tileOptions.findPreference("tile_iconfromstock").setEnabled(false);
            tileOptions.findPreference("tile_iconfromsdcard").setEnabled(true);
            tileOptions.findPreference("tile_iconfrombonus").setEnabled(false);
        }

        return true;
    }
}
