package com.taltelio.android.wp7ui.drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A WP7 button frame: the bounds filled with one colour and framed by a border of another.
 */
public class ButtonDrawable extends Drawable {

	/** Border width in pixels. */
	private static final int BORDER = 3;

	private final Paint fill = new Paint();
	private final Paint border = new Paint();

	public ButtonDrawable(int fillColor, int borderColor) {
		fill.setColor(fillColor);
		border.setColor(borderColor);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(BORDER);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		canvas.drawRect(b, fill);
		// The stroke is centred on its line, so it is drawn half a border inside the bounds.
		float h = BORDER / 2f;
		canvas.drawRect(b.left + h, b.top + h, b.right - h, b.bottom - h, border);
	}

	@Override
	public boolean getPadding(Rect padding) {
		padding.set(BORDER * 3, BORDER * 2, BORDER * 3, BORDER * 2);
		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		fill.setAlpha(alpha);
		border.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		fill.setColorFilter(cf);
		border.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
