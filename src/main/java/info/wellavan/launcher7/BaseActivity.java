package info.wellavan.launcher7;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.statusbar.StatusBarView;

import info.wellavan.launcher7.ui.ViewTag;

import java.lang.reflect.Field;

/**
 * The base of the launcher's WP-styled screens: the status bar from the layout, theme colours and
 * fonts for a view tree, and fields marked with @ViewTag filled from the content's view tags.
 */
public class BaseActivity extends FragmentActivity {

    protected StatusBarView statusBar;

    /**
     * Runs after each setContentView: every @ViewTag field of the screen's class gets the view that
     * carries that tag.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View root = getWindow().getDecorView();
        for (Field field : getClass().getDeclaredFields()) {
            ViewTag tag = field.getAnnotation(ViewTag.class);
            if (tag != null) {
                try {
                    field.setAccessible(true);
                    field.set(this, root.findViewWithTag(tag.value()));
                } catch (Exception e) {
                    Log.e("gllauncher", "Cannot fill " + field.getName(), e);
                }
            }
        }
    }

    /**
     * Finds the layout's status bar and colours it for the theme: black with white icons when
     * dark, white with black icons when light.
     */
    protected void setupStatusBar() {
        statusBar = (StatusBarView) findViewById(Id.wp7Statusbar);
        if (statusBar != null) {
            statusBar.setBackgroundColor(WPTheme.isDark() ? Color.BLACK : Color.WHITE);
            statusBar.setAllColors(WPTheme.isDark() ? Color.WHITE : Color.BLACK);
        }
    }

    /**
     * Gives the view the theme's background, and its texts the theme's text colour and font.
     */
    protected void refreshLayout(View root) {
        root.setBackgroundColor(WPTheme.isDark() ? Color.BLACK : Color.WHITE);
        applyTheme(root, WPTheme.isDark() ? Color.WHITE : Color.BLACK);
    }

    private static void applyTheme(View view, int textColor) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(textColor);
            if (WPFonts.getFontSet().getRegular() != null)
                ((TextView) view).setTypeface(WPFonts.getFontSet().getRegular());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                applyTheme(group.getChildAt(i), textColor);
        }
    }
}
