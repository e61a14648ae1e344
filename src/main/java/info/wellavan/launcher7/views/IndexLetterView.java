/*
 * Draws one short text, such as an index letter, at the bottom-left of the view. When enabled, the
 * background is the settings theme color with white text; otherwise it is transparent with dark
 * gray text.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import com.taltelio.android.wp7ui.WPFonts;

import info.wellavan.launcher7.IndexActivity;
import info.wellavan.launcher7.database.Settings2;

public class IndexLetterView extends View {

	private CharSequence text = "";
	private Settings2 itemIndex;
	private Paint paint;
	private boolean indexEnabled = false;

	public IndexLetterView(Context context) {
		super(context);

		initPaint(context);
	}

	private void initPaint(Context context) {
		// The Context must be an IndexActivity, because the settings holding themeColor come from
		// it; any other Context throws ClassCastException here.
		itemIndex = ((IndexActivity) getContext()).getSettings();

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setSubpixelText(true);
		paint.setFakeBoldText(false);
		paint.setTextSize(28 * context.getResources().getDisplayMetrics().density);
			if (LauncherState.useWpFont)
				paint.setTypeface(WPFonts.getFontSet().getRegular());
	}

	@Override
	public void draw(Canvas canvas) {

		if (indexEnabled) {
			// Rebuilding the color from red, green and blue drops the theme color's alpha, so the
			// background is always opaque.
			setBackgroundColor(Color.rgb(Color.red(itemIndex.themeColor), Color.green(itemIndex.themeColor), Color.blue(itemIndex.themeColor)));
			
			paint.setColor(Color.WHITE);
		} else {
			setBackgroundColor(Color.TRANSPARENT);
			paint.setColor(Color.DKGRAY);
		}
		
		// super.draw paints the new background before the text, so the letter lies on top.
		super.draw(canvas);

		if (text != null) {
			canvas.drawText(text, 0, text.length(), 8 * LauncherState.textScale / 1.5f,
					getHeight() - 10 * LauncherState.textScale / 1.5f, paint);
		}
	}

	public void setText(CharSequence text) {
		this.text = text;
		
		// Before Honeycomb, setText does not invalidate, so new text shows only when something
		// else redraws the view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		invalidate();
		}
	}

	public void setIndexEnabled(boolean indexEnabled) {
		this.indexEnabled = indexEnabled;
	}
}
