/*
 * Builds toasts whose view is a WPTextView with white text on the current accent colour, padded 12
 * dp on every side and shown at the top of the screen across its width.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;

/**
 * A WP7 toast: white words on an accent-coloured bar across the top of the screen.
 */
public class WPToast extends Toast {

	public WPToast(Context context) {
		super(context);
	}

	public static WPToast makeText(Context context, CharSequence text, int duration) {
		WPToast toast = new WPToast(context);
		WPTextView view = new WPTextView(context);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(WPTheme.getThemeColor());
		// The padding scales with screen density; at density 1.5 it is 18 px.
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		toast.setView(view);
		toast.setDuration(duration);
		// FILL_HORIZONTAL stretches the bar across the whole width, and TOP places it at the top
		// edge.
		toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
		return toast;
	}

	/**
	 * Looks up the resource's text, then builds the toast as the CharSequence version does.
	 */
	public static WPToast makeText(Context context, int resId, int duration) {
		return makeText(context, context.getResources().getText(resId), duration);
	}
}
