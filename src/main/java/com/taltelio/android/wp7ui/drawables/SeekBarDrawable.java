package com.taltelio.android.wp7ui.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * The WP7 seek bar track: a grey bar whose left part, up to the level the SeekBar sets (0 to 10000), is
 * filled with the accent colour.
 */
public class SeekBarDrawable extends Drawable {

	private final Paint track = new Paint();
	private final Paint progress = new Paint();

	public SeekBarDrawable() {
		updateProgressColor();
	}

	/** Takes the current accent colour and theme for the filled and empty parts. */
	public void updateProgressColor() {
		progress.setColor(WPTheme.getThemeColor());
		track.setColor(WPTheme.isDark() ? 0xFF333333 : 0xFFBFBFBF);
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		int split = b.left + (int) ((long) b.width() * getLevel() / 10000);
		canvas.drawRect(split, b.top, b.right, b.bottom, track);
		canvas.drawRect(b.left, b.top, split, b.bottom, progress);
	}

	@Override
	protected boolean onLevelChange(int level) {
		invalidateSelf();
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		track.setAlpha(alpha);
		progress.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		track.setColorFilter(cf);
		progress.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
