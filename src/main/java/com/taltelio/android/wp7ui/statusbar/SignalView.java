/*
 * Draws the phone's signal in a status bar: a row of rising bars, a crossed circle when strength
 * is zero or below, or an airplane shape in airplane mode. The view registers with the listener
 * from PhoneListener.getInstance when attached and removes itself when detached. State then
 * arrives through onStateChange, and updateState copies it into fields and posts a redraw that
 * onDraw renders. On a change of call state it asks a StatusBarView parent to drop it during a
 * call and raise it when idle. Colour, bar count, index and live flag come from wp7ui XML
 * attributes and are kept across instance-state saves in a Bundle.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

public class SignalView extends View implements ColoredView, Indexed, Colorable, StateObserver<PhoneState> {
    public static final String TAG = SignalView.class.getSimpleName();
    
    private PhoneListener phoneListener;
    
    private Resources resources;
    private DisplayMetrics displayMetrics;
    
    private Path signalPath;
    /**
     * Set by onSizeChanged so that the cached airplane path is rebuilt at the new size on the next
     * draw.
     */
    private boolean pathDirty = false;
    
    private boolean mobile = false;
    private boolean airplaneMode = false;
    /**
     * Read as a percentage: onDraw maps it onto bars, and a value of 0 or below selects the
     * no-signal symbol.
     */
    private int signalStrength = 100;
    
    private int color = Color.WHITE;
    private int index;
    private int bars = 5;
    private boolean live = true;
    
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    /**
     * One Paint per bar, indexed by bar number in onDraw, so its length must equal bars; setBars
     * rebuilds both together.
     */
    private Paint[] barPaints;

    @Override
    public void onStateChange(PhoneState state) {
        updateState(state);
    }

    public SignalView(Context context) {
        super(context);
        // No attributes here, so setBars is called directly to allocate barPaints, which onDraw
        // would otherwise index while it is null.
        setBars(bars);
    }
    
    public SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }
    
    public SignalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
    }
    
    private void setAttrs(AttributeSet set) {
        // Each attribute falls back to the current field value, and setBars always runs, so
        // barPaints is allocated on this path too.
        setLive(set.getAttributeBooleanValue("http://schema.wp7ui.example/wp7ui", "live", live));
        setColor(set.getAttributeIntValue("http://schema.wp7ui.example/wp7ui", "color", color));
        setBars(set.getAttributeIntValue("http://schema.wp7ui.example/wp7ui", "bars", bars));
        setIndex(set.getAttributeIntValue("http://schema.wp7ui.example/wp7ui", "index", index));
    }
    
    /**
     * Starts idle, so the first report of an ongoing call causes a drop.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    
    public void updateState(PhoneState state) {
        
        // Drop the signal view down during a call, raise it again when idle.
        if (state.getCallState() != callState) {
            // Drop and raise only happen when the parent is a StatusBarView; any other parent
            // leaves the view in place.
            try { if (state.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                // Raise.
                final ViewParent parent = getParent();
                if (parent != null && parent instanceof StatusBarView) {
                    final StatusBarView statusBar = (StatusBarView) parent;
                    statusBar.raiseView(this);
                }
            } else { // Drop.
                final ViewParent parent = getParent();
                if (parent != null && parent instanceof StatusBarView) {
                    final StatusBarView statusBar = (StatusBarView) parent;
                    statusBar.dropView(this);
                }
            }
            } catch (NullPointerException npe) {} 
        }
        
        // Recorded after the comparison, so a drop or raise happens once per transition rather
        // than on every update.
        callState = state.getCallState();
        
        airplaneMode = state.isAirplaneModeOn();
        mobile = state.isMobile();
        signalStrength = state.getSignalStrength();
        
        // postInvalidate may be called from threads other than the UI thread.
        postInvalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // Takes whatever size the parent offers and ignores both modes, so under UNSPECIFIED the
        // size may be 0.
        setMeasuredDimension(width, height);

    }

    /**
     * Draws the airplane icon, the no-signal symbol or the signal bars.
     */
    @Override
    public void onDraw(Canvas canvas) {
                
        // Initialize all the dimensions.
        float width = 2*toPixels(getMeasuredWidth());
        float height = toPixels(getMeasuredHeight());
        // toPixels uses COMPLEX_UNIT_PX and returns its input, so width is twice the measured
        // width in pixels; a 30-pixel-wide view gives width 60 and unit 2.
        float unit = width / toPixels(30f);
        // With width 60, 5 bars and unit 2, this is (30 - 8) / 5 = 4.4. The bars then start at
        // x = 0, 6.4, 12.8, 19.2 and 25.6.
        float barWidth = (width / 2f - unit * (bars - 1)) / bars;
        // Height step per bar: bar i's top is dy * (bars - i - 1), so bar 0 is the shortest and
        // the last bar reaches the top.
        float dy = height / bars;
        // Integer division: strength 50 with 5 bars gives 250 / 100 = 2, so bars 0 and 1 are in
        // full colour; strength 100 lights all 5.
        int level = (signalStrength * bars) / 100;
        
        // Alpha 102 of 255 gives about 40% opacity for unlit bars.
        int mutedColor = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        
        if (airplaneMode) {
            // Draw the airplane.
            fillPaint.setColor(color);
            // The path is cached across draws and only rebuilt on the first draw or after a size
            // change.
            if (signalPath == null || pathDirty) {
                signalPath = new Path();
                signalPath.moveTo(0.10f * width, 0.3f * height);
                signalPath.lineTo(0, 0.3f * height);
                signalPath.lineTo(0.03f * width, 0.5f * height);
                signalPath.lineTo(0f, 0.7f * height);
                signalPath.lineTo(0.03f * width, 0.7f * height);
                signalPath.lineTo(0.1f * width, 0.6f * height);
                signalPath.lineTo(0.2f * width, 0.6f * height);
                signalPath.lineTo(0.15f * width, 1f * height);
                signalPath.lineTo(0.2f * width, 1f * height);
                signalPath.lineTo(0.3f * width, 0.6f * height);
                signalPath.lineTo(0.45f * width, 0.6f * height);
                signalPath.lineTo(0.45f * width, 0.4f * height);
                signalPath.lineTo(0.3f * width, 0.4f * height);
                signalPath.lineTo(0.2f * width, 0.0f);
                signalPath.lineTo(0.15f * width, 0.0f);
                signalPath.lineTo(0.2f * width, 0.4f * height);
                signalPath.lineTo(0.1f * width, 0.4f * height);
                signalPath.lineTo(0.05f * width, 0.3f * height);
                pathDirty = false;
            }
            canvas.drawPath(signalPath, fillPaint);
            // Adds a dot with a radius of 5% of the height, centred at 0.45 of the width and
            // mid-height, between the two path points at that x.
            canvas.drawCircle(width * .45f, height * .5f, height * .05f, fillPaint);
            
        } else {
            if (signalStrength <= 0) {
                strokePaint.setColor(color);
                strokePaint.setStrokeWidth(2 * unit);
                // The largest square that fits both the height and half the drawing width; a
                // radius of size/2 - unit with a stroke of 2 * unit keeps the ring's outer edge
                // inside it.
                float size = Math.min(height, width / 2f);
                canvas.drawCircle(size / 2f, size / 2f, size / 2f - unit, strokePaint);
                canvas.drawLine(0.85f * size, 0.15f * size, 0.15f * size, 0.85f * size, strokePaint);
            } else {
                // Bars above the current level are muted.
                for (int i = 0; i < bars; i++) {
                    final Paint barPaint = barPaints[i];
                    barPaint.setAntiAlias(true);
                    barPaint.setColor(i >= level ? mutedColor : color);
                    barPaint.setStyle(Paint.Style.FILL);
                    final float x = i * (barWidth + unit);
                    // With height 20 and 5 bars, dy is 4, so bar 0 spans y 16 to 20 and bar 4
                    // spans 0 to 20.
                    canvas.drawRect(x, dy * (bars - (i + 1)), x + barWidth, height, barPaint);
                } // End for.
            } // End else.
        } // End airplane else.

    }
    
    private float toPixels(float in) {
        // Resources and display metrics are fetched once and then reused.
        if (resources == null) resources = getContext().getResources();
        if (displayMetrics == null) displayMetrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, in, displayMetrics);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        pathDirty = true;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The live flag is applied before registering; StateListener.register refreshes and
        // schedules a notify 25 ms later.
        phoneListener = PhoneListener.getInstance(getContext());
        phoneListener.setEnabled(live);
        phoneListener.register(this);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (phoneListener != null) {
            // Nulling the reference stops setLive from touching the listener while detached.
            phoneListener.remove(this);
        }
        phoneListener = null;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }
    
    @Override
    public void setLive(boolean live) {
        this.live = live;
        // Before attach only the field changes; onAttachedToWindow applies it to the listener
        // later.
        if (phoneListener != null) {
            phoneListener.setEnabled(live);
        }
    }
    
    public int getBars() {
        return bars;
    }
    
    public synchronized void setBars(int bars) {
        this.bars = bars;
        // A negative count throws NegativeArraySizeException; a new count discards the old paints.
        barPaints = new Paint[bars];
        for (int i = 0; i < bars; i++) {
            barPaints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        postInvalidate();
    }
    
    @Override
    public void setColor(int color) {
        this.color = color;
        postInvalidate();
    }
    
    public int getColor() {
        return color;
    }
    
    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle b = new Bundle();
        // Only configuration is saved; phone state comes back from the listener after reattaching.
        b.putParcelable("superstate", super.onSaveInstanceState());
        b.putBoolean("live", live);
        b.putInt("color", color);
        b.putInt("bars", bars);
        b.putInt("index", index);
        return b;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable arg) {
        // Expects the Bundle built by onSaveInstanceState; setBars here reallocates the paints for
        // the restored count.
        final Bundle b = (Bundle) arg;
        super.onRestoreInstanceState(b.getParcelable("superstate"));
        setLive(b.getBoolean("live"));
        setColor(b.getInt("color"));
        setBars(b.getInt("bars"));
        setIndex(b.getInt("index"));
    }

}
