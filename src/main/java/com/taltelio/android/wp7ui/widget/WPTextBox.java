package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.taltelio.android.wp7ui.WPDrawables;
import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.WPTheme;

/**
 * A WP7 text box: grey at rest, white with an accent frame while focused, framed grey when disabled. Its
 * label is the hint shown while it is empty.
 */
public class WPTextBox extends EditText {

	public WPTextBox(Context context) {
		super(context);
		init();
	}

	public WPTextBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WPTextBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		WPFonts.setFonts(getContext().getAssets());
		setTypeface(WPFonts.getFontSet().getRegular());
		setTextColor(Color.BLACK);
		setState();
	}

	/** Takes the label away, for boxes that have a title beside them. */
	public void hideLabel() {
		setHint(null);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setState();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setState();
	}

	private void setState() {
		if (!isEnabled())
			setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_DISABLED));
		else if (isFocused())
			setBackgroundDrawable(WPDrawables.getTBDrawable(WPDrawables.TB_FOCUSED));
		else
			setBackgroundColor(WPTheme.listPickerRest);
	}
}
