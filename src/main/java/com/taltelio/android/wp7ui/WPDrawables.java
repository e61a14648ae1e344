package com.taltelio.android.wp7ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.taltelio.android.wp7ui.drawables.ButtonDrawable;
import com.taltelio.android.wp7ui.drawables.SeekBarDrawable;
import com.taltelio.android.wp7ui.widget.WPCheckBox;
import com.taltelio.android.wp7ui.widget.WPRadioButton;
import com.taltelio.android.wp7ui.widget.WPSeekBar;

/**
 * Makes the kit's drawables in code, in the colours of {@link WPTheme} at the time of the call.
 */
public final class WPDrawables {

	/** Text box states for {@link #getTBDrawable(int)}. */
	public static final int TB_FOCUSED = 1;
	public static final int TB_DISABLED = 4;

	private WPDrawables() {
	}

	private static int foreground() {
		return WPTheme.isDark() ? Color.WHITE : Color.BLACK;
	}

	/** A square frame; checked, a square half its size fills the middle. */
	public static Drawable getCheckBoxDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return new MarkDrawable(false, (int) (WPCheckBox.DEFAULT_LENGTH * density), WPCheckBox.CONCENTRIC_RATIO);
	}

	/** A ring; checked, a disc half its size fills the middle. */
	public static Drawable getRadioDrawable() {
		return new MarkDrawable(true, WPRadioButton.DEFAULT_DIAMETER, WPRadioButton.CONCENTRIC_RATIO);
	}

	public static SeekBarDrawable getSeekBar() {
		return new SeekBarDrawable();
	}

	/** A narrow upright bar as tall as the seek bar. */
	public static Drawable getSeekThumb() {
		ShapeDrawable thumb = new ShapeDrawable(new RectShape());
		thumb.getPaint().setColor(foreground());
		thumb.setIntrinsicWidth(WPSeekBar.SEEKBAR_HEIGHT / 2);
		thumb.setIntrinsicHeight(WPSeekBar.SEEKBAR_HEIGHT * 2);
		return thumb;
	}

	/** A text box: white with an accent border when in use, a grey frame when disabled. */
	public static Drawable getTBDrawable(int state) {
		if (state == TB_DISABLED)
			return new ButtonDrawable(Color.TRANSPARENT, 0xFF666666);
		return new ButtonDrawable(Color.WHITE, WPTheme.getThemeColor());
	}

	/** Check box and radio button mark: an outline, and a concentric fill while checked. */
	private static final class MarkDrawable extends Drawable {
		private final boolean round;
		private final int size;
		private final float ratio;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private boolean checked;

		MarkDrawable(boolean round, int size, float ratio) {
			this.round = round;
			this.size = size;
			this.ratio = ratio;
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float stroke = size / 12f, half = Math.min(b.width(), b.height()) / 2f - stroke;
			float cx = b.exactCenterX(), cy = b.exactCenterY();
			paint.setColor(foreground());
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			drawShape(canvas, cx, cy, half);
			if (checked) {
				paint.setStyle(Paint.Style.FILL);
				drawShape(canvas, cx, cy, half * ratio);
			}
		}

		private void drawShape(Canvas canvas, float cx, float cy, float r) {
			if (round) canvas.drawCircle(cx, cy, r, paint);
			else canvas.drawRect(cx - r, cy - r, cx + r, cy + r, paint);
		}

		@Override
		public boolean isStateful() {
			return true;
		}

		@Override
		protected boolean onStateChange(int[] state) {
			boolean was = checked;
			checked = false;
			for (int s : state) if (s == android.R.attr.state_checked) checked = true;
			if (was != checked) invalidateSelf();
			return was != checked;
		}

		@Override
		public int getIntrinsicWidth() {
			return size;
		}

		@Override
		public int getIntrinsicHeight() {
			return size;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
