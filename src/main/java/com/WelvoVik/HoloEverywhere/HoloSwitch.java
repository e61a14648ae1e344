/*
 * Draws a two-state switch after the button's label. onMeasure builds the on/off text layouts and
 * sizes the thumb and track, getCompoundPaddingRight reserves that width so the label stops short
 * of it, and onDraw paints the track, the thumb and the current text at the right, vertically
 * centred. Thumb and track follow the view's drawable state.
 */
package com.WelvoVik.HoloEverywhere;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import info.wellavan.launcher7.StyleIds;

/**
 * An on/off switch in the Holo look on every Android release. Its text sits at the start; at the end a
 * track holds a thumb, on the right showing the "on" text while checked, on the left showing the "off"
 * text while not. A tap toggles it. Thumb, track, texts and sizes come from the Switch attributes, through
 * the theme's switchStyle, else the CompoundButtonSwitch style.
 */
public class HoloSwitch extends CompoundButton {

	/**
	 * Default style attribute for the two-argument constructor; when the theme leaves it unset,
	 * obtainStyledAttributes falls back to the CompoundButtonSwitch style.
	 */
	private static final int SWITCH_STYLE = StyleableResourceIds.Theme[StyleableResourceIds.Theme_switchStyle];

	private Drawable thumb, track;
	private CharSequence textOn, textOff;
	private int thumbTextPadding, switchMinWidth, switchPadding;
	private int switchWidth, switchHeight, thumbWidth;
	private Layout onLayout, offLayout;
	private final TextPaint thumbPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Rect padding = new Rect();

	public HoloSwitch(Context context) {
		this(context, null);
	}

	public HoloSwitch(Context context, AttributeSet attrs) {
		this(context, attrs, SWITCH_STYLE);
	}

	public HoloSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResourceIds.Switch, defStyle,
				StyleIds.CompoundButtonSwitch);
		thumb = a.getDrawable(StyleableResourceIds.Switch_thumb);
		track = a.getDrawable(StyleableResourceIds.Switch_track);
		textOn = a.getText(StyleableResourceIds.Switch_textOn);
		textOff = a.getText(StyleableResourceIds.Switch_textOff);
		thumbTextPadding = a.getDimensionPixelSize(StyleableResourceIds.Switch_thumbTextPadding, 0);
		switchMinWidth = a.getDimensionPixelSize(StyleableResourceIds.Switch_switchMinWidth, 0);
		switchPadding = a.getDimensionPixelSize(StyleableResourceIds.Switch_switchPadding, 0);
		a.recycle();
		// The style must supply both drawables. With this view as their callback, their
		// invalidateSelf calls reach it, as long as verifyDrawable accepts them.
		thumb.setCallback(this);
		track.setCallback(this);
		thumbPaint.setColor(Color.WHITE);
		// The super constructor's own calls to drawableStateChanged return early while thumb is
		// still null, so the state is applied here.
		drawableStateChanged();
	}

	private Layout makeLayout(CharSequence text) {
		thumbPaint.setTextSize(getTextSize());
		thumbPaint.setTypeface(getTypeface());
		// Width is the text's desired width rounded up, so the text stays on one line. Text size
		// and typeface are the view's at the time of the call, and onMeasure builds each layout
		// only once.
		return new StaticLayout(text, thumbPaint, (int) Math.ceil(Layout.getDesiredWidth(text, thumbPaint)),
				Layout.Alignment.ALIGN_NORMAL, 1f, 0, true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (onLayout == null) onLayout = makeLayout(textOn);
		if (offLayout == null) offLayout = makeLayout(textOff);
		track.getPadding(padding);
		// The thumb fits the wider text plus padding on both sides: texts of 40 and 50 px with
		// padding 6 give 50 + 12 = 62.
		thumbWidth = Math.max(onLayout.getWidth(), offLayout.getWidth()) + thumbTextPadding * 2;
		// Room for two thumbs inside the track's padding: 62 * 2 + 4 + 4 = 132, or switchMinWidth
		// if that is larger.
		switchWidth = Math.max(switchMinWidth, thumbWidth * 2 + padding.left + padding.right);
		switchHeight = Math.max(track.getIntrinsicHeight(),
				onLayout.getHeight() + thumbTextPadding + padding.top + padding.bottom);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure sizes the label; the height is only raised to fit the switch, never
		// lowered.
		if (getMeasuredHeight() < switchHeight) setMeasuredDimension(getMeasuredWidth(), switchHeight);
	}

	@Override
	public int getCompoundPaddingRight() {
		// Reserves the switch and its gap on the right; this adds only switchPadding until the
		// first measure sets switchWidth.
		return super.getCompoundPaddingRight() + switchWidth + switchPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int right = getWidth() - getPaddingRight(), left = right - switchWidth;
		int top = (getHeight() - switchHeight) / 2, bottom = top + switchHeight;
		track.setBounds(left, top, right, bottom);
		track.draw(canvas);
		track.getPadding(padding);
		// When checked, the thumb sits against the track's inner right edge; when unchecked,
		// against its inner left edge.
		int thumbLeft = isChecked() ? right - padding.right - thumbWidth : left + padding.left;
		thumb.setBounds(thumbLeft, top + padding.top, thumbLeft + thumbWidth, bottom - padding.bottom);
		thumb.draw(canvas);
		Layout text = isChecked() ? onLayout : offLayout;
		canvas.save();
		// Centres the text in the thumb and in the switch height: a thumb at x 100, 62 wide, with
		// text 50 wide, puts the text at x 106.
		canvas.translate(thumbLeft + (thumbWidth - text.getWidth()) / 2, (top + bottom - text.getHeight()) / 2);
		text.draw(canvas);
		canvas.restore();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (thumb == null) return; // still in the super constructor
		thumb.setState(getDrawableState());
		track.setState(getDrawableState());
		invalidate();
	}

	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Lets invalidations from the thumb and the track redraw this view.
		return super.verifyDrawable(who) || who == thumb || who == track;
	}
}
