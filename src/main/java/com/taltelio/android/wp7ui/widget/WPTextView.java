/*
 * A TextView that loads the kit's typefaces from its context's assets when built and starts in the
 * regular face; setFont switches between the light and regular faces.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPFonts;

/**
 * A TextView in the kit's typefaces: regular unless {@link #setFont(int)} picks another.
 */
public class WPTextView extends TextView {

	/** Font codes for {@link #setFont(int)}. */
	public static final int FONT_REGULAR = -1349;
	public static final int FONT_LIGHT = -5937;

	public WPTextView(Context context) {
		super(context);
		init();
	}

	public WPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WPTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// setFonts returns at once once the faces are loaded, so every later view shares the same
		// Typeface objects.
		WPFonts.setFonts(getContext().getAssets());
		setFont(FONT_REGULAR);
	}

	/**
	 * Any code other than FONT_LIGHT, FONT_REGULAR included, gives the regular face.
	 */
	public void setFont(int font) {
		setTypeface(font == FONT_LIGHT ? WPFonts.getFontSet().getLight() : WPFonts.getFontSet().getRegular());
	}
}
