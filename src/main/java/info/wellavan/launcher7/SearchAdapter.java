/*
 * Draws search results into list rows. An AppItem row shows the app title at 18dip next to its
 * icon. A PlayStoreSearchItem row shows the Play Store search string at 24dip with the icon
 * hidden. Font, tile mode and text colour are read once from the stored settings in the
 * constructor, so later changes to the settings only take effect in a new adapter.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.views.JumplistButton;
import info.wellavan.launcher7.views.TiledImageView;

public class SearchAdapter extends ArrayAdapter<SearchItem> {

    final LayoutInflater inflater;
    Context context;
    /**
     * True unless the settings ask for the system font; rows then use the regular WP font.
     */
    boolean useCustomFont;
    /**
     * Inverse of the noAppDrawerTiles setting, passed to every icon view.
     */
    boolean tileMode;
    /**
     * Chooses black text when set and white text otherwise.
     */
    boolean darkText;

    public SearchAdapter(Context context) {
        super(context, Layout2.listitemwithindex);
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Settings2 settings = TileDatabase.getInstance(context).loadSettings();
        // useCustomFont and tileMode are assigned before parseColor, so they keep their values
        // even when the colour fails to parse.
        try {
            useCustomFont = !settings.systemFont;
            tileMode = !settings.noAppDrawerTiles;
            // For example, "#FFFFFF" gives darkText true and "#000000" gives false. If parsing
            // throws, the catch below falls back to the lightWallpaper setting.
            int parsedColor = Color.parseColor(settings.background);
            if (parsedColor == Color.WHITE) {
                this.darkText = true;
            } else {
                this.darkText = false;
            }

        } catch (Exception e) {
            this.darkText = settings.lightWallpaper;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows come back with whatever the last item set. Each branch must therefore set
        // every property it relies on, as the app branch does by making the icon VISIBLE again
        // after a Play Store row hid it.
        if (convertView == null) {
            convertView = inflater.inflate(Layout2.listitemwithindex, null);
        }

        SearchItem si = getItem(position);

        // A SearchItem of any other type leaves the row's text and icon as they were; only the
        // index button is hidden.
        if (si instanceof AppItem) {
            AppItem item = (AppItem) si;
            TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
            txt.setText(item.app.title);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            if (this.useCustomFont) {
                txt.setTypeface(WPFonts.getFontSet().getRegular());
            }
            if (darkText) {
                txt.setTextColor(Color.BLACK);
            } else {
                txt.setTextColor(Color.WHITE);
            }
            TiledImageView imageView = (TiledImageView) convertView.findViewById(Id.imview);
            imageView.setImageBitmap(item.app.icon);
            imageView.setVisibility(View.VISIBLE);
            imageView.setTileMode(tileMode);
        } else if (si instanceof PlayStoreSearchItem) {
            TextView txt = (TextView) convertView.findViewById(android.R.id.text1);
            txt.setText(StringResources.playStoreSearch);
            txt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            if (this.useCustomFont) {
                txt.setTypeface(WPFonts.getFontSet().getRegular());
            }
            if (darkText) {
                txt.setTextColor(Color.BLACK);
            } else {
                txt.setTextColor(Color.WHITE);
            }
            ((TiledImageView) convertView.findViewById(Id.imview)).setVisibility(View.GONE);
        }
        ((JumplistButton) convertView.findViewById(Id.indexbutton)).setVisibility(View.GONE);
        return convertView;
    }
}
