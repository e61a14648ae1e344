/*
 * Checks that an accent tapped in a WPThemeView reaches its listener, and changes the shared
 * WPTheme colour only when the view is built with true, after which a WPToast's background takes
 * that colour. It then flips the dark flag and checks the text colour of newly built buttons,
 * enabled and disabled. WPTheme state is static, so the order of steps matters: each assertion
 * reads what the step before it set.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An accent picked in the theme view becomes the kit's colour (only when global); darkness sets the foreground. */
@RunWith(RobolectricTestRunner.class)
public class WPThemeTest {
    /**
     * Written by the listener that pick registers, and read by the assertions after each call.
     */
    private int picked;

    /**
     * Registers the listener before the click so the tapped colour is recorded, then clicks the
     * row-th child of the view's first child.
     */
    private void pick(WPThemeView view, int row) {
        view.setOnAccentSelectedListener(new WPThemeView.OnAccentSelectedListener() {
            public void onAccentSelected(int color) {
                picked = color;
            }
        });
        ((ViewGroup) view.getChildAt(0)).getChildAt(row).performClick();
    }

    @Test
    public void accentAndDarknessApply() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds the shared colour so the non-global view can be seen to leave it alone: row 8 is
        // reported to the listener but the theme stays ACCENTS[7].
        WPTheme.setThemeColor(WPThemeView.ACCENTS[7]);
        pick(new WPThemeView(activity, false), 8);
        assertEquals(WPThemeView.ACCENTS[8], picked);
        assertEquals(WPThemeView.ACCENTS[7], WPTheme.getThemeColor());

        pick(new WPThemeView(activity, true), 3);
        assertEquals(WPThemeView.ACCENTS[3], picked);
        assertEquals(WPThemeView.ACCENTS[3], WPTheme.getThemeColor());
        Toast toast = WPToast.makeText(activity, "saved", Toast.LENGTH_SHORT);
        assertEquals(WPThemeView.ACCENTS[3], ((ColorDrawable) toast.getView().getBackground()).getColor());

        WPTheme.setThemeDark(false);
        assertEquals(Color.BLACK, new WPButtonView(activity).getCurrentTextColor());
        WPTheme.setThemeDark(true);
        WPButtonView button = new WPButtonView(activity);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        button.setEnabled(false);
        assertEquals(0xFF666666, button.getCurrentTextColor());
    }
}
