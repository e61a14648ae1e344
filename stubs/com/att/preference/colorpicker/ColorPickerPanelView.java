/*
 * Stand-in for com.att.preference.colorpicker.ColorPickerPanelView (outside code: a colour
 * picker library): a framed swatch of one colour over a checkerboard.
 */
package com.att.preference.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Paints a grey frame, a checkerboard inside it and then the held colour over that, so translucent
 * colours show the checks.
 */
public class ColorPickerPanelView extends View {
	private final Paint paint = new Paint();
	private final AlphaPatternDrawable pattern;
	private int color = 0xFF000000;

	public ColorPickerPanelView(Context context) {
		this(context, null);
	}

	public ColorPickerPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pattern = new AlphaPatternDrawable((int) (5 * context.getResources().getDisplayMetrics().density));
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setColor(0xFF6A6A6A);
		canvas.drawRect(0, 0, w, h, paint);
		pattern.setBounds(1, 1, w - 1, h - 1);
		pattern.draw(canvas);
		paint.setColor(color);
		canvas.drawRect(1, 1, w - 1, h - 1, paint);
	}
}
