package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * The accent-coloured square behind an app icon in a themed list row (the "listitemtile" tag that
 * ViewInflaterFactory maps here).
 */
public class ListItemTile extends View {

    public ListItemTile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(WPTheme.getThemeColor());
    }
}
