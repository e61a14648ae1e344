/*
 * A fixed 250 by 1 dp line, filled white on a dark theme and black otherwise.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

public class SeparatorView extends View {
	public SeparatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SeparatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SeparatorView(Context context) {
		super(context);
	}

	/**
	 * Ignores the parent's measure specs, so layout params cannot resize it. On a density-2 screen
	 * it measures 500 by 2 pixels.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width;
		int height;
    	width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
    	height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The theme is checked on every draw, so a theme change shows at the next invalidate.
		canvas.drawColor(WPTheme.isDark()?Color.WHITE:Color.BLACK);
	}
}
