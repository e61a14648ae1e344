package com.taltelio.android.wp7ui.drawables;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * The WP7 seek bar track: a grey bar whose left part, up to the progress, is filled with the accent colour.
 * The layers carry the ids a ProgressBar sets levels on.
 */
public class SeekBarDrawable extends LayerDrawable {

	private final ColorDrawable track, progress;

	public SeekBarDrawable() {
		this(new ColorDrawable(), new ColorDrawable());
	}

	private SeekBarDrawable(ColorDrawable track, ColorDrawable progress) {
		super(new Drawable[] { track, new ColorDrawable(Color.TRANSPARENT),
				new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL) });
		this.track = track;
		this.progress = progress;
		setId(0, android.R.id.background);
		setId(1, android.R.id.secondaryProgress);
		setId(2, android.R.id.progress);
		updateProgressColor();
	}

	/** Takes the current accent colour and theme for the filled and empty parts. */
	public void updateProgressColor() {
		progress.setColor(WPTheme.getThemeColor());
		track.setColor(WPTheme.isDark() ? 0xFF333333 : 0xFFBFBFBF);
		invalidateSelf();
	}
}
