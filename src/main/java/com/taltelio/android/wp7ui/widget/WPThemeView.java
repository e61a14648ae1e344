/*
 * Builds a scrolling list of the ten accent colours, each row a square swatch beside its name,
 * coloured for the theme current at construction. A tap on a row runs select, which may first set
 * the global accent and then tells the listener, if one is set.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * The WP7 accent list: one row per accent colour, a swatch and its name. A tap on a row hands its colour
 * to the listener; for the global colour it first becomes the theme's accent.
 */
public class WPThemeView extends ScrollView {

	public interface OnAccentSelectedListener {
		/** @param color the colour chosen (ARGB) */
		void onAccentSelected(int color);
	}

	/**
	 * ACCENTS and NAMES are matched by index, so both arrays must keep the same length and order.
	 */
	public static final int[] ACCENTS = { 0xFFFF0097, 0xFFA200FF, 0xFF00ABA9, 0xFF8CBF26, 0xFFA05000,
			0xFFE671B8, 0xFFF09609, 0xFF1BA1E2, 0xFFE51400, 0xFF339933 };
	private static final String[] NAMES = { "magenta", "purple", "teal", "lime", "brown", "pink", "orange",
			"blue", "red", "green" };

	private final boolean globalColor;
	private OnAccentSelectedListener listener;

	public WPThemeView(Context context, boolean globalColor) {
		super(context);
		this.globalColor = globalColor;
		// Text and background colours are read once here, so a later theme switch does not
		// recolour an existing view.
		final int fg = WPTheme.isDark() ? Color.WHITE : Color.BLACK;
		setBackgroundColor(WPTheme.isDark() ? Color.BLACK : Color.WHITE);
		// Swatches are 48 dp square; at density 2.0 that is 96 px, which gives a gap of 32 px
		// before the name and 16 px above and below each row.
		final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < ACCENTS.length; i++) {
			WPTextView row = new WPTextView(context);
			ColorDrawable swatch = new ColorDrawable(ACCENTS[i]);
			// setCompoundDrawables draws with the drawable's own bounds, so these must be set
			// first or the swatch has no size.
			swatch.setBounds(0, 0, size, size);
			row.setCompoundDrawables(swatch, null, null, null);
			row.setCompoundDrawablePadding(size / 3);
			row.setPadding(size / 3, size / 6, 0, size / 6);
			row.setTextSize(TypedValue.COMPLEX_UNIT_PT, 12);
			row.setTextColor(fg);
			row.setText(NAMES[i]);
			// Each row's listener captures its own copy of the colour, not the loop index.
			final int color = ACCENTS[i];
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					select(color);
				}
			});
			list.addView(row);
		}
		addView(list);
	}

	public void setOnAccentSelectedListener(OnAccentSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * The theme accent is changed before the listener runs, so a listener that reads WPTheme
	 * already sees the new colour.
	 */
	private void select(int color) {
		if (globalColor) WPTheme.setThemeColor(color);
		if (listener != null) listener.onAccentSelected(color);
	}
}
