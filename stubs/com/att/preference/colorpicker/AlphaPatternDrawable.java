/*
 * Stand-in for com.att.preference.colorpicker.AlphaPatternDrawable (outside code: a colour
 * picker library): a grey checkerboard of square cells, shown behind colours that may be
 * see-through.
 */
package com.att.preference.colorpicker;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class AlphaPatternDrawable extends Drawable {
	private final int cell;
	private final Paint light = new Paint();
	private final Paint dark = new Paint();

	public AlphaPatternDrawable(int cellPx) {
		cell = Math.max(1, cellPx);
		light.setColor(0xFFFFFFFF);
		dark.setColor(0xFFCBCBCB);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		for (int y = b.top, row = 0; y < b.bottom; y += cell, row++) {
			for (int x = b.left, col = 0; x < b.right; x += cell, col++) {
				canvas.drawRect(x, y, Math.min(x + cell, b.right), Math.min(y + cell, b.bottom),
						(row + col) % 2 == 0 ? light : dark);
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
