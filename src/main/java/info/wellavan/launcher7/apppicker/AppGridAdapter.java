/*
 * Binds each AppInfo in the picker grid to a boxed application view, which is either recycled or
 * newly inflated, and fills in its icon, title, typeface and text colour. How each cell looks
 * depends on the owning AppGrid's showTitles and whiteText flags and on the global
 * LauncherState.useWpFont setting. All three are read again on every getView call.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.database.AppInfo;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.TiledImageView;

import java.util.ArrayList;

public class AppGridAdapter extends ArrayAdapter<AppInfo> {
    final AppGrid grid;
    private final LayoutInflater inflater;

    public AppGridAdapter(AppGrid grid,Context context, ArrayList<AppInfo> apps) {
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's default view.
        super(context, 0, apps);
        this.grid = grid;
        inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo info = getItem(position);
        View ret;
        // A non-null convertView is reused as is, so every field set below must be set again for
        // each position.
        if (convertView == null)
            ret = inflater.inflate(Layout2.application_boxed2, parent, false);
        else
            ret = convertView;
        
        TextView text = (TextView)ret.findViewById(Id.name);
        // DENSITY_NONE stops the icon bitmap from being density-scaled when drawn; this changes
        // the AppInfo's own bitmap object.
        info.icon.setDensity(Bitmap.DENSITY_NONE);
        TiledImageView image = (TiledImageView)ret.findViewById(Id.image);
        image.setImageBitmap(info.icon);
        // The image's tile mode follows whether the grid shows titles.
        image.setTileMode(grid.showTitles);
        
        text.setText(info.title);
		if (LauncherState.useWpFont)
			text.setTypeface(WPFonts.getFontSet().getRegular());
		if (grid.whiteText)
			text.setTextColor(Color.BLACK);
		else
			text.setTextColor(Color.WHITE);
        return ret;

    }

}
