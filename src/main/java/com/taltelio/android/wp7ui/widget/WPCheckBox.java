/*
 * Shows a check box whose button image comes from WPDrawables and whose label color follows the
 * theme. Each constructor calls initView after super, and onDraw sets the text color before
 * drawing: white for a dark theme, black otherwise, so a theme change shows at the next redraw.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.taltelio.android.wp7ui.WPDrawables;
import com.taltelio.android.wp7ui.WPTheme;

/**
 * A WP7-themed {@link android.widget.CheckBox}.
 */
public class WPCheckBox extends CheckBox {
	/**
	 * The default class name tag.
	 */
	public static final String TAG = WPCheckBox.class.getSimpleName();
	
	public static final float CONCENTRIC_RATIO = .5f;
	
	public static final int DEFAULT_LENGTH = 24;
	
	public WPCheckBox(Context context) {
		super(context);
		
		initView();
	}
	
	public WPCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	public WPCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView();
	}
	
	/**
	 * Runs from every constructor after super, so the themed drawable replaces whatever drawable
	 * the superclass set.
	 */
	private void initView() {
		setButtonDrawable( WPDrawables.getCheckBoxDrawable(getContext()) );
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(WPTheme.isDark())
			setTextColor(Color.WHITE);
		else
			setTextColor(Color.BLACK);
		
		super.onDraw(canvas);
	}
}
