/*
 * Supplies the three pages of a tile editor pager: the general, visual and live settings fragments
 * for one tile. Each page gets a fresh argument bundle holding the same tile id, component and
 * size hint. TileSettingsFragment.newInstance reads this bundle either to load a stored tile or to
 * set up a new one. getFragment lets callers reach a page's fragment once its view exists.
 */
package info.wellavan.launcher7.prefs;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import info.wellavan.launcher7.prefs.tiles.LiveTileSettingsFragment;
import info.wellavan.launcher7.prefs.tiles.TileSettingsFragment;
import info.wellavan.launcher7.prefs.tiles.VisualTileSettingsFragment;

public class TilePagerAdapter extends FragmentPagerAdapter {

    private int tileId;
    private int sizeHint;
    private Context context;
    private ComponentName component;
    private FragmentManager host;

    public TilePagerAdapter(Context context, FragmentManager host, int tileId, int sizeHint, ComponentName component) {
        super(host);
        this.host = host;
        this.context = context;
        this.tileId = tileId;
        this.sizeHint = sizeHint;
        this.component = component;
    }

    @Override
    public Fragment getItem(int pos) {
        Fragment f = null;
        Bundle arguments = new Bundle();
        arguments.putInt("tileId", tileId);
        arguments.putParcelable("component", component);
        // A negative hint leaves the key out, so TileSettingsFragment falls back to its default of
        // -1 and a new tile starts at size index 0.
        if (sizeHint >= 0) {
            arguments.putInt("sizeHint", sizeHint);
        }
        // getCount fixes the page count at 3, so the pager asks only for positions 0 to 2; any
        // other position would yield null.
        switch (pos) {
            case 0:
                f = TileSettingsFragment.newInstance(context, arguments);
                break;
            case 1:
                f = VisualTileSettingsFragment.newInstance(context, arguments);
                break;
            case 2:
                f = LiveTileSettingsFragment.newInstance(context, arguments);
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * The page's fragment, or null while its view is not made yet.
     */
    public Object getFragment(ViewPager pager, int pos) {
        // instantiateItem returns the fragment the manager already holds for this position, or
        // creates one through getItem.
        Fragment f = (Fragment) instantiateItem(pager, pos);
        return f.getView() != null ? f : null;
    }

}
