/*
 * Derives text metrics for drawing app titles into a fixed-width texture. It uses a 13 dp white,
 * anti-aliased paint in the default typeface. The bounds rectangle is as wide as the
 * title_texture_width dimension, and the height covers two line heights passed through
 * IconUtils.nextPowerOf2. All values are computed once in the constructor from the display
 * metrics.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import info.wellavan.launcher7.DimenRes;

public class TitleTextLayout {

    private final TextPaint paint;

    private final RectF bounds = new RectF();

	private final int maxHeight;
	private final int boundsWidth;
	@SuppressWarnings("unused")
	private final int leftPadding;
	@SuppressWarnings("unused")
	private final int baseline;
	@SuppressWarnings("unused")
	private final int descent;
	@SuppressWarnings("unused")
	private final float maxTextWidth;
	@SuppressWarnings("unused")
	private final int densityDpi;

    public TitleTextLayout(final Context context) {
    	final Resources r = context.getResources();
        final DisplayMetrics metrics = r.getDisplayMetrics();
        float density = metrics.density;
        densityDpi = metrics.densityDpi;
        
        float width = r.getDimension(DimenRes.title_texture_width);
        bounds.left = 0;
        bounds.top = 0;
        // The width is truncated to whole pixels before being stored.
        bounds.right = (int) width;
        // The width minus two 2 dp insets; for example, a 64 px texture at density 2 leaves 64 - 4
        // - 4 = 56 px.
        maxTextWidth = width - 2 * density - 2 * density;

        paint = new TextPaint();
        paint.setTypeface(Typeface.DEFAULT);
        // Thirteen scaled by density; for example, 26 px at density 2.
        paint.setTextSize(13 * density);
        paint.setColor(0xffffffff);
        paint.setAntiAlias(true);

        // The ascent is negated because Paint.ascent() is negative above the baseline.
        float textAscent = -paint.ascent();
        float textDescent = paint.descent();

        // Both start at zero, so leftPadding rounds to 0 and baseline is the text ascent rounded.
        float ascent = 0f;
		float descent = 0f;
        
        leftPadding = (int) (ascent + 0.5f);
        baseline = (int) (ascent + textAscent + 0.5f);
        // descent ends as the full line height (ascent plus descent); for example, 20 + 6 = 26 px
        // rounds to 26.
        descent += ascent + (textDescent + textAscent);
        this.descent = (int) (descent + 0.5f);

        boundsWidth = (int) (bounds.width() + 0.5f);

        // Room for two line heights, for example 2 * 26 = 52 before rounding by nextPowerOf2.
        maxHeight = IconUtils.nextPowerOf2((int) (ascent + 2 * this.descent + 0.5f));

        // center the title
        bounds.offsetTo((boundsWidth - bounds.width()) / 2, 0f);
    }
}
