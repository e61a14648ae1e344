/*
 * Draws a Bluetooth glyph from five straight lines in one color, and only while the shared
 * BluetoothListener reports the adapter enabled. On attach the view gets the listener, applies
 * live and registers itself; on detach it removes itself. updateState redraws only when the
 * enabled flag flips. onMeasure aims for a box twice as tall as it is wide, and onDraw scales the
 * stroke to the measured width.
 */
package com.taltelio.android.wp7ui.statusbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class BluetoothView extends View
implements ColoredView, Indexed, Colorable, StateObserver {
	public static final String TAG = BluetoothView.
			class.getSimpleName();
	
        private int color = -1;
        private int index;
        /**
         * enabled starts false, so nothing is drawn until a state reports Bluetooth on.
         */
        private boolean
                enabled,
                live = true;
        
        private BluetoothListener listener;
        private Resources resources;
        private DisplayMetrics metrics;
        
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        /**
         * Omitted attributes keep the current field values; setLive only stores the flag here
         * because no listener is attached yet.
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
        
    @Override
    public void onStateChange(Object data) {
            updateState((BluetoothState)data);
    }
    
    /**
     * This constructor reads no attributes, so live, color and index keep their defaults.
     */
    public BluetoothView(Context context) {
        super(context);
    }
    public BluetoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttrs(attrs);
    }
    public BluetoothView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttrs(attrs);
    }
    
    /**
     * Redraws only when the flag flips, so repeated identical states cause no redraw.
     */
    public void updateState(BluetoothState state) {
    	final boolean nowEnabled = state.isEnabled();
    	if(enabled != nowEnabled) {
    		enabled = nowEnabled;
    		postInvalidate();
    	}
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        if(	height != 0 &&
                        width != 0 &&
                        height + width != 0) {
                // A spec whose height is already twice its width is kept. For example, 10 by 25
                // becomes 10 by 20.
                if(height != 2 * width) {
                        if(height > width) {
                                height = Math.round(width * 20 / 10);
                        } else {
                                // When width is at least height, the width becomes half the
                                // height: 20 by 10 becomes 5 by 10, and 10 by 10 also becomes 5 by
                                // 10.
                                width = Math.round(height * 10 / 20);
                        }
                }
        }
        
        setMeasuredDimension(width, height);
    }
    
    /**
     * Draws the Bluetooth glyph, with the stroke scaled by the width.
     */
    @Override
    public void onDraw(Canvas c) {
    	// When Bluetooth is off nothing is painted, but the view keeps its measured size.
    	if(enabled) {
    		final float widthDips = 10;
    	
	        final float width = dpToPixels(getMeasuredWidth());
	        final float
			height = dpToPixels(getMeasuredHeight());
	
	        // The stroke scales with the width against a 10-pixel reference: a view 20 pixels wide
	        // gives scale 2 and a stroke of 3.32.
	        final float scale = width / dpToPixels(widthDips);
	        final float strokeWidth = 1.66f *
			scale;
        
	        final float centerX = width / 2f;
	        final float quarterHeight = height / 4f;
	    	final float threeQuarterHeight = 3f * (quarterHeight);
	        
	        paint.setAntiAlias(true);
	        paint.setColor(color);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(strokeWidth);
	
	        // Each row holds x1, y1, x2, y2. The rows draw the vertical spine and two diagonals
	        // that cross the full width between quarter and three-quarter height. The last two are
	        // strokes from the spine's ends to the right edge at those heights.
	        final float[][] lines = {
	        		{ //vertical
	        			centerX,
	        			0,
	        			centerX,
	        			height
	        		},{ // left x
	        			0,
	        			quarterHeight,
	        			width,
	        			threeQuarterHeight
	        		},{ // right x
	        			0,
	        			threeQuarterHeight,
	        			width,
	        			quarterHeight
	        		},{ // upper right
	        			centerX,
	        			0,
	        			width,
	        			height / 4
	        		},{ // lower right
	        			centerX,
	        			height,
	        			width,
	        			threeQuarterHeight
	        		}
	        };
	        
	        int line = 0;
	        final int length = lines.length;
	        for(; line < length; line++) {
	        	c.drawLine(
	        			lines[line][0],
	        			lines[line][1],
	        			lines[line][2],
	        			lines[line][3],
	        			paint);
	        }
    	}
    }
    
    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so all lengths stay in
     * pixels; resources and metrics are cached after the first call.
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
            // The shared listener is fetched and enabled according to live before this view
            // registers with it.
            listener = BluetoothListener.getInstance(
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
        
        if(listener != null) listener.setEnabled(live);
    }
    
    @Override
    public void setColor(int color) {
        // The new color is applied to the paint on the next draw, which postInvalidate requests.
        this.color = color;
        postInvalidate();
    }
    
    public int getColor() { return this.color; }
    
    @Override
    public Parcelable onSaveInstanceState() {
            final Bundle state = new Bundle();
            
            state.putParcelable("superstate", super.onSaveInstanceState());
            
            state.putBoolean("live", live);
            state.putInt("color", color);
            state.putInt("index", index);
            
            return state;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
            // Assumes the Parcelable is the Bundle built by onSaveInstanceState, whose keys these
            // must match.
            final Bundle bundle = (Bundle)state;
            
            super.onRestoreInstanceState(bundle.getParcelable("superstate"));
            
            setLive(bundle.getBoolean("live"));
            setColor(bundle.getInt("color"));
            setIndex(bundle.getInt("index"));
    }
}
