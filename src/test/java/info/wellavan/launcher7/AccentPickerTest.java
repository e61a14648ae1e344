/*
 * Starts AccentPicker, taps the accent at index 2 in its WPThemeView, and checks the choice in
 * three places: the shared WPTheme colour, the settings that TileDatabase loads back, and the
 * result intent's "selectedColor" extra, after which the activity must be finishing.
 */
package info.wellavan.launcher7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPThemeView;

import info.wellavan.launcher7.database.TileDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccentPickerTest {

    /** The accent tapped becomes the theme colour and is stored for the tiles. */
    @Test
    public void pickedAccentBecomesTheTilesAccent() {
        AccentPicker picker = Robolectric.buildActivity(AccentPicker.class).setup().get();
        // The content view's first child is the page, and the page's second child is taken as the
        // accent view.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        WPThemeView accents = (WPThemeView) page.getChildAt(1);
        ((ViewGroup) accents.getChildAt(0)).getChildAt(2).performClick();

        assertEquals(WPThemeView.ACCENTS[2], WPTheme.getThemeColor());
        assertEquals(WPThemeView.ACCENTS[2], TileDatabase.getInstance(picker).loadSettings().themeColor);
        // The default 0 comes back only when the extra is absent, so a match shows that the colour
        // was put in the result.
        assertEquals(WPThemeView.ACCENTS[2], shadowOf(picker).getResultIntent().getIntExtra("selectedColor", 0));
        assertTrue(picker.isFinishing());
    }
}
