/*
 * Draws a filled triangle in the configured color while the phone reports network roaming, and
 * draws nothing otherwise. Once attached to a window, it registers with the shared PhoneListener,
 * and state changes reach updateRoaming through onStateChange; detaching removes it. The live
 * flag, color and index come from XML attributes and survive instance-state saving. live is
 * forwarded to the listener as its enabled flag.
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
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class RoamingView
	extends View
	implements ColoredView, Indexed, Colorable, StateObserver
{	
	public static final String TAG = RoamingView.class
		.getSimpleName();
	
	// The color of the roaming indicator.
	private int color = Color.WHITE;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private int index;
	private PhoneListener phoneListener;
	
	private boolean live = true;
	private boolean roaming;
	
	private Resources resources;
	private DisplayMetrics displayMetrics;
	
	public RoamingView(Context context)
	{
		super(context);
	}
	
	public RoamingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setAttrs(attrs);
	}
	
	public RoamingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setAttrs(attrs);
	}
	
	/**
	 * Each attribute falls back to the field's current value, so missing ones keep white, true and
	 * 0. No listener exists yet, so setLive only stores the flag.
	 */
	private void setAttrs(AttributeSet attrs)
	{
		setLive(attrs.getAttributeBooleanValue(
			"http://schema.statusbar.example/wp7ui", "live", live));
		setColor(attrs.getAttributeIntValue(
			"http://schema.statusbar.example/wp7ui", "color", color));
		setIndex(attrs.getAttributeIntValue(
			"http://schema.statusbar.example/wp7ui", "index", index));
	}
	
	@Override
	public void onStateChange(Object newState)
	{
		// The cast expects a PhoneState; any other object throws ClassCastException.
		updateRoaming((PhoneState) newState);
	}
	
	public void updateRoaming(final PhoneState state)
	{
		boolean isRoaming = state.isNetworkRoaming();
		// Only a change triggers a redraw; postInvalidate may be called from threads other than
		// the UI thread.
		if(roaming != isRoaming)
		{
			roaming = isRoaming;
			postInvalidate();
		}
	}
	
	/**
	 * Measures the dimensions of the roaming sprite.
	 *
	 * @param widthMeasureSpec The current given max width measure spec.
	 * @param heightMeasureSpec The current given height measure spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shrinks the larger side to the smaller one, so 40 by 30 becomes 30 by 30; a zero in
		// either size leaves both as given.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		// Scale/square the view itself as requested.
		if(height != 0 && width != 0 && height + width != 0 && height != width)
		{
			if(height > width) height = width;
			else width = height;
		}
		
		setMeasuredDimension(width, height);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		if(roaming)
		{
			float DIP_HEIGHT = dpToPixels(getMeasuredHeight());
			float DIP_WIDTH = dpToPixels(getMeasuredWidth());
			
			// Build the triangle path.
			Path trianglePath = new Path();
			// Apex at the top centre, base along the bottom edge.
			trianglePath.moveTo(DIP_WIDTH / 2, 0);
			trianglePath.lineTo(DIP_WIDTH, DIP_HEIGHT);
			trianglePath.lineTo(0, DIP_HEIGHT);
			trianglePath.close();
			
			// Finally, draw the triangle.
			paint.setAntiAlias(true);
			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL);
			
			canvas.drawPath(trianglePath, paint);
		}
	}
	
	/**
	 * Caches the resources and metrics on first use. The value is passed with the pixel unit, so
	 * applyDimension returns it unchanged.
	 */
	private float dpToPixels(float dp)
    {
		if(resources == null) resources = getContext().getResources();
        if(displayMetrics == null) displayMetrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, displayMetrics);
    }
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		phoneListener = PhoneListener.getInstance(getContext());
		// Applied before registering; the instance is shared, so this also sets the enabled flag
		// seen by every other observer.
		phoneListener.setEnabled(live);
		phoneListener.register(this);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		// phoneListener is null if the view was never attached.
		if(phoneListener != null) phoneListener.remove(this);
		
		phoneListener = null;
	}
	
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	@Override
	public int getIndex()
	{
		return this.index;
	}
	
	@Override
	public void setLive(boolean live)
	{
		// Store the new live value.
		this.live = live;
		
		// Attempt to notify the listener(s).
		if(phoneListener != null)
		{
			phoneListener.setEnabled(live);
		}
	}
	
	@Override
	public void setColor(int color)
	{
		this.color = color;
		postInvalidate();
	}
	
	public int getColor()
	{
		return color;
	}
	
	@Override
	public Parcelable onSaveInstanceState()
    {
        // These keys must match those read in onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superstate", super.onSaveInstanceState());
        bundle.putBoolean("live", live);
        bundle.putInt("color", color);
        bundle.putInt("index", index);
        return bundle;
    }
	
	@Override
    public void onRestoreInstanceState(Parcelable state)
    {
        // Expects the Bundle built by onSaveInstanceState, and any other Parcelable throws
        // ClassCastException; missing keys restore as false and 0.
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle
        	.getParcelable("superstate"));
        setLive(bundle.getBoolean("live"));
        setColor(bundle.getInt("color"));
        setIndex(bundle.getInt("index"));
    }
}
