package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.taltelio.android.wp7ui.WPDrawables;
import com.taltelio.android.wp7ui.WPTheme;

/* 
 * Windows Phone 7 Radio Button
 * 
 * @see WPToggle
 * @see WPCheckBox
 * @see RadioDrawable
 */
public class WPRadioButton extends RadioButton {
	
	public static final String TAG = WPRadioButton.class.getSimpleName();

	/**
	 * Determines the concentric radius size of the Radio Button in the middle.
	 * This isn't the radius though, it is the resize ratio for the radius.
	 */
	public static final float CONCENTRIC_RATIO = 0.5f;
	
	/**
	 * The default diameter of the Radio Button.
	 */
	public static final int DEFAULT_DIAMETER = 48;
	
	public WPRadioButton(Context context) {
		super(context);
		applyDrawable();
	}

	public WPRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDrawable();
	}
	
	public WPRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyDrawable();
	}

	private void applyDrawable() {
		// Applied in every constructor, so XML and code instances share the drawable.
		setButtonDrawable( WPDrawables.getRadioDrawable() );
	}
	
	@Override
	protected void onDraw( Canvas canvas ) {
		
		// The theme is read on every draw, so a theme switch shows at the next redraw.
		if( WPTheme.isDark() ) setTextColor( Color.WHITE );
		else setTextColor( Color.BLACK );
		
		super.onDraw( canvas );
	}
	
}
