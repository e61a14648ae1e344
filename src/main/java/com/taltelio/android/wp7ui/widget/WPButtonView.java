package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.drawables.ButtonDrawable;

/**
 * A WP7 button: a frame in the theme's foreground colour at rest, filled with the accent colour while
 * pressed, grey when disabled.
 */
public class WPButtonView extends WPTextView {

	/** Values of {@link #STATE}. */
	public static final int STATE_UP = -4562;
	public static final int STATE_DISABLED = -2763;
	public static final int STATE_DOWN = -3187;

	/** The state the button shows now. */
	protected int STATE;

	public WPButtonView(Context context) {
		super(context);
		init();
	}

	public WPButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WPButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClickable(true);
		setFocusable(true);
		setGravity(Gravity.CENTER);
		applyState();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		applyState();
	}

	private void applyState() {
		int state = !isEnabled() ? STATE_DISABLED : isPressed() ? STATE_DOWN : STATE_UP;
		if (state == STATE && getBackground() != null) return;
		STATE = state;
		int fg = WPTheme.isDark() ? Color.WHITE : Color.BLACK;
		if (state == STATE_DOWN) {
			setBackgroundDrawable(new ButtonDrawable(WPTheme.getThemeColor(), WPTheme.getThemeColor()));
			setTextColor(Color.WHITE);
		} else {
			int color = state == STATE_DISABLED ? 0xFF666666 : fg;
			setBackgroundDrawable(new ButtonDrawable(Color.TRANSPARENT, color));
			setTextColor(color);
		}
		setAllText();
	}

	/** Called after each change of {@link #STATE}, for subclasses whose text depends on it. */
	protected void setAllText() {
	}
}
