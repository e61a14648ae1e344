/*
 * Shows the battery level as right-aligned text such as "57%". While attached, the view registers
 * with the shared BatteryListener, which calls onStateChange; updatePercent then swaps the text
 * and schedules a redraw. The live flag and colour come from XML attributes or the setters and are
 * saved and restored in a Bundle alongside the superclass state.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.taltelio.android.wp7ui.WPFonts;
import com.taltelio.android.wp7ui.statusbar.BatteryListener;
import com.taltelio.android.wp7ui.statusbar.BatteryState;
import com.taltelio.android.wp7ui.statusbar.BatteryView;

public class BatteryPercentageView extends View implements com.taltelio.android.wp7ui.statusbar.StateObserver,
		com.taltelio.android.wp7ui.statusbar.ColoredView {
	public static final String TAG = BatteryView.class.getSimpleName();

	private int color = Color.WHITE; // White icon by default.
	private String text = "100%";
	/**
	 * Starts at 100 to match the initial text, so only a different non-negative reading causes a
	 * redraw.
	 */
	private int percent = 100;
	private DisplayMetrics displayMetrics;
	private Resources resources;
	private boolean live = true;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	private final Rect drawBounds = new Rect();
	private BatteryListener batteryListener;

	/**
	 * Bounds of "100%", measured once; they fix the measured width and the text baseline, so the
	 * width stays the same as the percentage changes.
	 */
	private Rect textBounds;

	@Override
	public void onStateChange(Object state) {
		updatePercent((BatteryState) state);
	}
 
	public BatteryPercentageView(Context context) {
		super(context);

		initText();
	}

	public BatteryPercentageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setAttrs(attrs);
		initText();
	}

	public BatteryPercentageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		setAttrs(attrs);
		initText();
	}

	private void setAttrs(AttributeSet attrs) {
		// Runs before attach, so setLive only stores the flag; a missing attribute keeps the
		// current field value.
		setLive(attrs.getAttributeBooleanValue(
				"http://schema.taltelio.com/wp7ui", "live", live));
		setColor(attrs.getAttributeIntValue(
				"http://schema.taltelio.com/wp7ui", "color", color));
	}

	private void initText() {
		WPFonts.setFonts(getContext().getAssets());

		paint.setTypeface(WPFonts.getFontSet().getRegular());
		paint.setTextSize(12 * getResources().getDisplayMetrics().density);
		paint.setColor(Color.WHITE);
		textBounds = new Rect();
		paint.getTextBounds("100%", 0, 4, textBounds);
	}

	public void updatePercent(BatteryState state) {
		final int p = state.getPercent();

		// Negative readings and repeats of the value already shown are ignored.
		if (p >= 0 && this.percent != p) {
			this.percent = p;
			this.text = state.getPercent() + "%";
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is ignored; the width is always the text width.
		MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		int measuredWidth = textBounds.width();

		// Height changes only when it is at least the width: width 60 and height 100 give 60*13/30
		// = 26 in integer arithmetic, while height 20 with width 60 gives 20/60 = 0, so 20 is
		// kept, as is a height of 0.
		if (height != 0 && measuredWidth != 0 && height + measuredWidth != 0
				&& height / measuredWidth != 0) {
			if (height > measuredWidth) { // Height is larger than width...
				height = Math.round(measuredWidth * 13 / 30);
			} else { // Width is larger than height...
				measuredWidth = Math.round(height * 30 / 13);
			}
		}

		setMeasuredDimension(measuredWidth, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Converting with COMPLEX_UNIT_PX returns the value unchanged, so w is the measured width
		// in pixels.
		final float w = dpToPx(getMeasuredWidth());
		dpToPx(getMeasuredHeight());

		dpToPx(Math.max(1, Math.round(w / 30)));
		dpToPx(Math.round(26 * w / 30));

		paint.setAntiAlias(true);
		paint.setColor(color);
		// Right-aligns the current text: with w 60 and text 40 pixels wide it starts at x 20, on a
		// baseline at the height of "100%".
		paint.getTextBounds(text, 0, text.length(), drawBounds);
		canvas.drawText(text, w - drawBounds.width(), textBounds.height(), paint);
	}

	private float dpToPx(float dp) {
		if (resources == null)
			resources = getContext().getResources();
		if (displayMetrics == null)
			displayMetrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				dp, displayMetrics);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// The listener is fetched on each attach and gets the stored live flag before this view
		// registers.
		batteryListener = BatteryListener.getInstance(getContext());
		batteryListener.setEnabled(live);
		batteryListener.register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (batteryListener != null)
			batteryListener.remove(this);

		// Clearing it makes setLive only store the flag while the view is detached.
		batteryListener = null;
	}

	/**
	 * Sets whether or not the battery percentage changes live.
	 */
	public void setLive(boolean value) {
		this.live = value;
		if (batteryListener != null)
			batteryListener.setEnabled(value);
	}

	@Override
	public void setColor(int color) {
		this.color = color;
		postInvalidate();
	}

	public int getColor() {
		return this.color;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superstate", super.onSaveInstanceState());
		bundle.putBoolean("live", live);
		bundle.putInt("color", color);
		return bundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Assumes the Bundle written by onSaveInstanceState; a missing key reads as false or 0.
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable("superstate"));
		setLive(bundle.getBoolean("live"));
		setColor(bundle.getInt("color"));
	}

}
