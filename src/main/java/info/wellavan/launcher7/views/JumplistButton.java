/*
 * Draws a clickable outlined box with one lowercase character near its bottom-left corner. A
 * single paint is used, with its size, colour and typeface taken from LauncherState settings and
 * the setters.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.taltelio.android.wp7ui.WPFonts;

public class JumplistButton extends View {
	private char jumpchar = ' ';
	
	private Paint paint;

	private Rect textBounds;

	private boolean useBlackText;
	
	public JumplistButton(Context context) {
		super(context);
		
		init();
	}
	
	public JumplistButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	private void init() {
		textBounds = new Rect();
		paint = new Paint();
		// 28 units scaled by LauncherState.textScale.
		paint.setTextSize(28 * LauncherState.textScale);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		// Stays gray until setUseBlackText switches it to black or white.
		paint.setColor(Color.GRAY);
		if(LauncherState.useBoldFont)
		    paint.setTypeface(WPFonts.getFontSet().getBold());
		useBlackText = false;
		setClickable(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		final int width = getWidth();
		final int height = getHeight();
		
		// Outline and character share this paint, so they always have the same colour; the 1-pixel
		// inset keeps the stroke inside the view.
		paint.setStyle(Style.STROKE); 
		canvas.drawRect(1, 1, width - 1, height - 1, paint);
		paint.setStyle(Style.FILL_AND_STROKE);
		// textBounds.bottom is how far the glyph reaches below the baseline, so its bottom sits 8
		// pixels above the edge: height 60 and bottom 6 give baseline 46.
		canvas.drawText(Character.toString(jumpchar), 4, height - 8 - textBounds.bottom, paint);
	}
	
	public void setJumpchar(char jumpchar) {
		this.jumpchar = Character.toLowerCase(jumpchar);
		// Bounds are measured only here, so before the first call they are empty and the baseline
		// is height - 8.
		paint.getTextBounds(Character.toString(this.jumpchar), 0, 1, textBounds);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			invalidate();
	}

	public void setUseBlackText(boolean useBlackText) {
		this.useBlackText = useBlackText;
		if(this.useBlackText)
			paint.setColor(Color.BLACK);
		else
			paint.setColor(Color.WHITE);
	}
	
	public void setTypeface(Typeface typeface) {
		if(typeface != null) 
			paint.setTypeface(typeface);
	}
}
