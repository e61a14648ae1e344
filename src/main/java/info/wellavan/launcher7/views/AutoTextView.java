package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * A TextView whose colour follows the theme: white on dark, black on light, unless a colour is
 * set with setTextColor2 until resetTextColor.
 */
public class AutoTextView extends TextView {

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetTextColor();
    }

    public void setTextColor2(int color) {
        setTextColor(color);
    }

    public void resetTextColor() {
        setTextColor(WPTheme.isDark() ? Color.WHITE : Color.BLACK);
    }
}
