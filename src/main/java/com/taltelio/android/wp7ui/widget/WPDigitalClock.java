package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;

import com.taltelio.android.wp7ui.statusbar.ClockFormatter;
import com.taltelio.android.wp7ui.statusbar.StateObserver;
import com.taltelio.android.wp7ui.statusbar.TimeListener;

/**
 * A WP7-style text clock widget.
 */
public final class WPDigitalClock extends WPTextView implements StateObserver<ClockFormatter> {
	/**
	 * The default class name tag.
	 */
	public static final String TAG = WPDigitalClock.class.getSimpleName();
	
	/**
     * TimeListener instance which can broadcast time change events.
     */
    private TimeListener timeListener;
    
    /**
     * Whether the clock updates live.
     */
    private boolean live = true;
    
    private int tickCount = 0;
	
	public WPDigitalClock(Context context) {
		super(context);
	}
	
	public WPDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// A missing "live" attribute keeps the current value, which starts as true.
		setAttrs(attrs);
	}
	
	public WPDigitalClock(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setAttrs(attrs);
	}
	
	private void setAttrs(AttributeSet attrs) {
		setLive(attrs.getAttributeBooleanValue("http://schema.taltelio.com/wp7ui", "live", live));
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Attach the view to the current window.
		super.onAttachedToWindow();
		
		// Get the instance of the TimeListener.
		timeListener = TimeListener.getInstance(getContext());
		// Set the new live mode.
		timeListener.setLive(live);
		// Register this clock with the TimeListener.
		timeListener.addObserver(this);
	}
	
	/**
	 * Removing the observer stops the listener from updating a detached view. Clearing the field
	 * makes setLive only store the flag until the next attach.
	 */
	@Override
	protected void onDetachedFromWindow() {
		// Detach the clock from the current window.
		super.onDetachedFromWindow();
		
		// If there is an active TimeListener, stop observing it.
		if(timeListener != null)
			// Remove this clock from the TimeListener.
			timeListener.removeObserver(this);
		// Unregister the time listener of this clock.
		timeListener = null;
		
		Log.i("gltime", "OnDetachedFromWindow");
	}
	
	/**
	 * Before attach there is no listener, so the value is only stored. onAttachedToWindow passes
	 * it on later.
	 */
	public void setLive(final boolean setLive) {
		live = setLive;
		
		// Pass the new mode on to the listener.
		if(timeListener != null)
			timeListener.setLive(live);
	}
	
	public boolean isLive() {
		return live;
	}

	@Override
	public void onStateChange(final ClockFormatter formatter) {
		// Called by the TimeListener on each change; the whole text is replaced each time.
		setText(formatter.format(1, false));
	}
	
	@Override
	public Parcelable onSaveInstanceState() {
		//begin boilerplate code so parent classes can save state
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putParcelable("superstate", superState);
        //end
        
        state.putBoolean("live", this.live);
        
        return state;
    }

	@Override
    public void onRestoreInstanceState(final Parcelable parcel) {
        //begin boilerplate code that allows parent classes to restore state
    	final Bundle state = (Bundle) parcel;
    	
    	// The parcel must be the Bundle from onSaveInstanceState, or the cast throws. A missing
    	// "live" key restores false.
    	super.onRestoreInstanceState(state.getParcelable("superstate"));
        //end

        setLive(state.getBoolean("live"));
    }
}
