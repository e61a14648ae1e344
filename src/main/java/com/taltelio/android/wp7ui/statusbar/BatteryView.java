/*
 * Draws a battery icon in one color, fed by the shared BatteryListener: an outline, a fill bar
 * that follows the charge, and a tip. On attach the view gets the listener, enables it according
 * to live and registers itself. State then arrives through onStateChange, which updates percent
 * and charging and asks for a redraw. While charging, each onDraw posts refreshTask again after
 * incrementDuration milliseconds. onMeasure keeps a 30:13 shape when the spec allows it, and live,
 * color and index come from XML attributes and are kept across instance-state saves in a Bundle.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.taltelio.android.wp7ui.WPFonts;

public class BatteryView extends View
implements ColoredView, Indexed, Colorable, StateObserver {
	public static final String TAG = BatteryView.
			class.getSimpleName();
	
	/**
	 * Delay in milliseconds before refreshTask is posted again after each draw while charging.
	 */
	private int incrementDuration = 250;
	
    private static final PorterDuffXfermode
    clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        
    /**
     * -1 is 0xFFFFFFFF, opaque white, until an attribute or setColor replaces it.
     */
    private int color = -1;
    
    private int index;

    /**
     * onDraw shows displayPercent while charging and percent otherwise; updateState copies percent
     * into displayPercent only when charging.
     */
    int displayPercent = 100;
    int percent = 100;
    private boolean live = true;
    private boolean charging = false;
    private boolean animating = false;
    
    private BatteryListener listener;
    
    private final Paint
            outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG),
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private final Runnable refreshTask = new RefreshTask(this);
    
    @Override
    public void onStateChange(Object data) {
            updateState((BatteryState)data);
    }
    
    public BatteryView(Context context) {
            super(context);
            
            initPaints();
    }
    public BatteryView(Context context, AttributeSet attrs) {
            super(context, attrs);
            
            setAttrs(attrs);
            initPaints();
    }
    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            
            setAttrs(attrs);
            initPaints();
    }
    
    /**
     * Each attribute falls back to the current field value, so omitted attributes keep the
     * defaults; setLive here only stores the flag because no listener exists yet.
     */
    private void setAttrs(AttributeSet attrs) {
            setLive(attrs.getAttributeBooleanValue(
                            "http://schema.widgets.example/wp7ui",
                            "live",
                            this.live));
            
            setColor(attrs.getAttributeIntValue(
                            "http://schema.widgets.example/wp7ui",
                            "color",
                            this.color));
            
            setIndex(attrs.getAttributeIntValue(
                            "http://schema.widgets.example/wp7ui",
                            "index",
                            this.index));
    }
    
    private Resources resources;
    private DisplayMetrics metrics;
    
    private void initPaints() {
            bodyPaint.setAntiAlias(true);
            borderPaint.setAntiAlias(true);
            bodyPaint.setStyle(Paint.Style.FILL);
            borderPaint.setStyle(Paint.Style.STROKE);

            levelPaint.setAntiAlias(true);
            levelPaint.setStyle(Paint.Style.FILL);
            
            outlinePaint.setAntiAlias(true);
            outlinePaint.setStyle(Paint.Style.STROKE);
            
            tipPaint.setAntiAlias(true);
            tipPaint.setStyle(Paint.Style.FILL);
            
            // Set the font.
            WPFonts.setFonts(getContext().getAssets());
            outlinePaint.setTypeface(WPFonts.getFontSet().getLight());
            
            
            final DisplayMetrics metrics =
                    getResources().getDisplayMetrics();
            final float dip = metrics.density;
            
            // Text size scales with screen density; a density of 2 gives 16 pixels.
            outlinePaint.setTextSize(8 * dip);
    }
    
    public final void setIncrementDuration(int duration) {
            incrementDuration = duration;
    }
    
    /**
     * Only percent and charging are taken and the okay flag is ignored; postInvalidate lets the
     * redraw be requested from any thread.
     */
    public void updateState(BatteryState state) {
            // State has changed, so update them.
            percent = state.getPercent();
            charging = state.isCharging();
            
            if(charging) {
                    displayPercent = percent;
                    animating = true;
            }
            
            postInvalidate();
    }
    
    /**
     * Width-to-height proportion of 30:13, used by onMeasure and to derive the border sizes in
     * onDraw.
     */
    final static int WIDTH_MULTIPLIER = 30;
    final static int HEIGHT_MULTIPLIER = 13;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            
            final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            
            if(	height != 0 &&
                            width != 0 &&
                            height + width != 0) {
                    // Integer division makes multiplier nonzero only when height is at least
                    // width, so wider specs such as 60 by 26 keep their size. 30 by 60 becomes 30
                    // by 13, while 26 by 26 takes the else branch and becomes 60 by 26.
                    final int multiplier = height / width;
                    
                    if(multiplier != 0) {
                            if(height > width) {
                                    height = Math.round(width * HEIGHT_MULTIPLIER / WIDTH_MULTIPLIER);
                            } else {
                                    width = Math.round(height * WIDTH_MULTIPLIER / HEIGHT_MULTIPLIER);
                            }
                    }
            }
            
            setMeasuredDimension(width, height);
    }
    
    @Override
    public void onDraw(Canvas c) {
            float width = dpToPixels(getMeasuredWidth());
            float height = dpToPixels(getMeasuredHeight());
            
            // For a width of 60, darkBorder is max(1, 2) = 2 and lightBorder, used as the body
            // width, is round(26*60/30) = 52.
            float darkBorder = Math.max(1, Math.round(width / WIDTH_MULTIPLIER));
            float lightBorder = Math.round(26 * width / WIDTH_MULTIPLIER);
            
            darkBorder = dpToPixels(darkBorder);
            lightBorder = dpToPixels(lightBorder);
            
            // Drawing from the top left corner.
            final float
                    left = 0,
                    top = 0;
            final float
                    bottom = height;
            
            final float bodyWidth = lightBorder;
            final float bodyHeight = dpToPixels(bottom - top - darkBorder);
            
            outlinePaint.setColor(color);
            
            outlinePaint.setStrokeWidth(2 * darkBorder);
            c.drawRect(
                            left,
                            top,
                            dpToPixels(bodyWidth),
                            bottom,
                            outlinePaint);
            
            levelPaint.setColor(color);
            // Clamping to 0 keeps an UNAVAILABLE percent of -2 from drawing a negative bar.
            final int percentToDisplay = Math.max(charging ? displayPercent : percent, 0);
            // The right edge starts at the left offset and scales with the percent across the
            // inner width. Body 52, border 2 and 50% give left 4 and right 26.
            c.drawRect(
                            left + 2 * darkBorder,
                            top + 2 * darkBorder,
                            left + 2 * darkBorder + (bodyWidth - 4 * darkBorder) * percentToDisplay / 100,
                            bottom - 2 * darkBorder,
                            levelPaint);
            
            tipPaint.setColor(color);
            
            // The tip starts one darkBorder right of the body and spans the middle half of the
            // height; width 60 and height 26 give x 54 to 60 and y 6.5 to 19.5.
            c.drawRect(
                            bodyWidth + darkBorder,
                            height / 4,
                            width,
                            3 * height / 4,
                            tipPaint);
            
            // Removing any pending task first leaves at most one queued refresh, since every draw
            // may post another.
            removeCallbacks(refreshTask);
            if(charging)
                postDelayed(
                        refreshTask,
                        incrementDuration);
            
            animating = false;
    }
    
    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so every length in onDraw
     * stays in pixels; resources and metrics are fetched on the first call and cached.
     */
    private float dpToPixels(float dips) {
            if(resources == null)
                    resources = getContext().getResources();
            
            if(metrics == null)
                    metrics = resources.getDisplayMetrics();
            
            return TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            dips,
                            metrics);
    }
    
    @Override
    protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The shared instance is fetched here, enabled according to live, and only then is
            // this view registered for state changes.
            listener = BatteryListener.getInstance(
                            getContext());
            
            // Enable the listener.
            listener.setEnabled(live);
            listener.register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if(listener != null) listener.remove(this);
            // Clearing the reference stops setLive from reaching the listener until the next
            // attach.
            listener = null;
    }
    
    public void setIndex(int index) {
            this.index = index;
    }
    
    @Override
    public int getIndex() { return this.index; }
    
    @Override
    public void setLive(boolean live) {
            this.live = live;
            
            // Before attach the flag is only stored, and onAttachedToWindow applies it.
            if(listener != null) listener.setEnabled(live);
    }
    
    @Override
    public void setColor(int color) {
            this.color = color;
            postInvalidate();
    }
    
    public int getColor() { return this.color; }
    
    @Override
    public Parcelable onSaveInstanceState() {
            final Bundle state = new Bundle();
            
            // These keys must match the ones read in onRestoreInstanceState.
            state.putParcelable("superstate", super.onSaveInstanceState());
            
            state.putBoolean("live", live);
            state.putInt("color", color);
            state.putInt("index", index);
            
            return state;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
            // Assumes the Parcelable is the Bundle built by onSaveInstanceState.
            final Bundle bundle = (Bundle)state;
            
            super.onRestoreInstanceState(bundle.getParcelable("superstate"));
            
            setLive(bundle.getBoolean("live"));
            setColor(bundle.getInt("color"));
            setIndex(bundle.getInt("index"));
    }
}
