package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

/** 
 * A default implementation of {@link android.view.ViewGroup}'s overScrollBy method.
 * <p /> Also contains {@link #dispatchStartTemporaryDetach(View)} and {@link #dispatchFinishTemporaryDetach(View)}
 * which invoke the matching {@link View} methods by reflection.
 * @see android.view.View
 */
public class ViewGroup extends android.view.ViewGroup {
	/**
	 * The default class name tag.
	 */
	public static final String TAG = ViewGroup.class.getSimpleName();
	
	/** 
	 * The fraction of the view's height by which it may be over scrolled vertically.
	 * <p />The default value is {@code 0.3f}.
	 */
	public static final float MAX_SCROLL_FACTOR = .3f;
	
	/**
	 * A view should draw using the software renderer.
	 */
    public static final int LAYER_TYPE_SOFTWARE = 1;
    
    
    /**
	 * A view should draw using hardware renderer.
	 */
    public static final int LAYER_TYPE_HARDWARE = 2;
    
    /**
     * A view does not use a layer.
     */
    public static final int LAYER_TYPE_NONE = 0;
	
	/**
	 * The current x scroll position of the view.
	 */
	protected int mScrollX;
	
	/**
	 * The current y scroll position of the view.
	 */
	protected int mScrollY;
	
	/**
     * The current overscroll mode.
     */
    protected int mOverScrollMode;
    
	/**
	 * The top padding for the view.
	 */
	protected int mPaddingTop;
	
	/**
	 * The bottom padding for the view.
	 */
	protected int mPaddingBottom;
	
	/**
	 * The left padding for the view.
	 */
	protected int mPaddingLeft;
	
	/**
	 * The right padding for the view.
	 */
	protected int mPaddingRight;
	
	/** 
	 * {OVER_SCROLL_ALWAYS = 0}.
	 */
	public static final int OVER_SCROLL_ALWAYS = 0;
	
	/** 
	 * {OVER_SCROLL_IF_CONTENT_SCROLLS = 1}.
	 */
	public static final int OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
	
	/** 
	 * {OVER_SCROLL_NEVER = 2}.
	 */
	public static final int OVER_SCROLL_NEVER = 2;
	
	/** The default scrollbar position.
	 */
	public static final int SCROLLBAR_POSITION_DEFAULT = 0;
	
	/** The scrollbar is on the left.
	 */
	public static final int SCROLLBAR_POSITION_LEFT = 1;
	
	/** The scrollbar is on the right.
	 */
	public static final int SCROLLBAR_POSITION_RIGHT = 2;
	
	/**
	 * The always over scroll mode variable. Over scroll is always allowed even if the content can't be scrolled.
	 */
	public static final String MODE_ALWAYS = "always";
	
	/**
	 * The overscroll by never variable. Over scroll is always ignored.
	 */
	public static final String MODE_NEVER = "never";
	
	/**
	 * The content only over scroll variable. Over scroll is only allowed when the content is scrollable.
	 */
	public static final String MODE_SCROLLS = "ifContentScrolls";
	
	/**
	 * The {@link android.view.View#dispatchStartTemporaryDetach()} method, looked up by reflection.
	 */
	private static Method dispatchStartDetachMethod;
	
	/**
	 * The {@link android.view.View#dispatchFinishTemporaryDetach()} method, looked up by reflection.
	 */
	private static Method dispatchFinishDetachMethod;
	
	/** 
	 * View implementation.
	 */
	private static final Class<View> viewClass = View.class;
	
	/**
	 * Create a new {@link com.taltelio.android.wp7ui.widget.ViewGroup}.
	 * @param context The context to use for the view.
	 */
	public ViewGroup( Context context ) {
		super( context );
	}
	
	public ViewGroup( Context context , AttributeSet attrs ) {
		super( context , attrs );
	}
	
	public ViewGroup( Context context , AttributeSet attrs , int defStyle ) {
		super( context , attrs , defStyle );
	}
	
	/** 
     * Offset the vertical location of all children of this view by the specified number of pixels.
     * 
     * @param offset the number of pixels to offset
     */
	public void offsetChildrenTopAndBottom(int offset) {
		// The child count is read once, so children added during the loop are not shifted.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final View v = getChildAt(i);
			v.offsetTopAndBottom(offset);
		}
	}
	
	/**
	 * Returns the overscroll mode for this view.
	 * @return {@link #OVER_SCROLL_NEVER},
	 * {@link #OVER_SCROLL_ALWAYS}, or {@link #OVER_SCROLL_IF_CONTENT_SCROLLS}.
	 */
	@Override
	public int getOverScrollMode() {
        return mOverScrollMode;
    }

    /**
     * <p>Sets the overscroll mode for this view. Valid overscroll modes are
     * {@link #OVER_SCROLL_ALWAYS} (default), {@link #OVER_SCROLL_IF_CONTENT_SCROLLS}
     * (allow overscrolling only if the view content is larger than the container),
     * or {@link #OVER_SCROLL_NEVER}.</p>
     *
     * @param overScrollMode The new overscroll mode for this view.
     */
	@Override
    public void setOverScrollMode(int overScrollMode) {
        // Only the three OVER_SCROLL constants are accepted. Anything else throws and leaves the
        // current mode unchanged.
        if (overScrollMode != OVER_SCROLL_ALWAYS &&
                overScrollMode != OVER_SCROLL_IF_CONTENT_SCROLLS &&
                overScrollMode != OVER_SCROLL_NEVER) {
            throw new IllegalArgumentException("Invalid overscroll mode: " + overScrollMode);
        }
        mOverScrollMode = overScrollMode;
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are not laid out here; subclasses override this.
	}
	
	@Override
	protected void onOverScrolled( int scrollX , int scrollY , boolean clampedX , boolean clampedY ) {
		// Update the current scroll position.
		mScrollX = scrollX;
		mScrollY = scrollY;
		// The fields are set before scrolling so they already hold the new position during the
		// scroll.
		super.scrollTo(scrollX, scrollY);
		// Shows the scroll bars briefly so the new position is visible.
		awakenScrollBars();
	}
	
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY,
            int scrollX, int scrollY,
            int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY,
            boolean isTouchEvent) {

        // The vertical over scroll distance comes from the view's height, not maxOverScrollY.
        int overScrollBounceY = (int) (getHeight() * MAX_SCROLL_FACTOR);
        // Before layout the height is 0, so the 0.3 factor gives no bounce and a fixed 200 pixels
        // is used instead. For example, a 400-pixel-high view allows 120 pixels.
        if (overScrollBounceY <= 0) {
            overScrollBounceY = 200;
        }
        final int overScrollMode = mOverScrollMode;
        // Content can scroll only if its range exceeds the visible extent. Equal values count as
        // not scrollable.
        final boolean canScrollHorizontal =
                computeHorizontalScrollRange() > computeHorizontalScrollExtent();
        final boolean canScrollVertical =
                computeVerticalScrollRange() > computeVerticalScrollExtent();
        final boolean overScrollHorizontal = overScrollMode == OVER_SCROLL_ALWAYS ||
                (overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollHorizontal);
        final boolean overScrollVertical = overScrollMode == OVER_SCROLL_ALWAYS ||
                (overScrollMode == OVER_SCROLL_IF_CONTENT_SCROLLS && canScrollVertical);

        int newScrollX = scrollX + deltaX;
        // With horizontal over scroll off, the X limits shrink to exactly 0 through scrollRangeX.
        if (!overScrollHorizontal) {
            maxOverScrollX = 0;
        }

        int newScrollY = scrollY + deltaY;
        // Vertical over scroll is turned off by zeroing the bounce rather than maxOverScrollY,
        // because maxOverScrollY is never read.
        if (!overScrollVertical) {
            overScrollBounceY = 0;
        }

        // Allowed range on each axis is from minus the over scroll to the scroll range plus it.
        // For example, scrollRangeY 1000 with a 120 bounce gives -120 through 1120.
        int left = -maxOverScrollX;
        int right = maxOverScrollX + scrollRangeX;
        int top = -overScrollBounceY;
        int bottom = overScrollBounceY + scrollRangeY;
        boolean clampedX = false;
        if (newScrollX > right) {
            newScrollX = right;
            clampedX = true;
        } else if (newScrollX < left) {
            newScrollX = left;
            clampedX = true;
        }
        boolean clampedY = false;
        if (newScrollY > bottom) {
            newScrollY = bottom;
            clampedY = true;
        } else if (newScrollY < top) {
            newScrollY = top;
            clampedY = true;
        }

        // The position is applied even when neither axis was clamped, so this call always moves
        // the view.
        onOverScrolled(newScrollX, newScrollY, clampedX, clampedY);

        // True tells the caller the request hit a limit on at least one axis.
        return clampedX || clampedY;
    }
	
	/**
	 * Looks up the temporary detach methods by reflection.
	 */
	static { 
		// Initialize the temporary detach methods for reflective use.
		try {
			// getMethod finds only public methods. If either lookup fails, the field is left null
			// and the matching dispatch call always returns false.
			dispatchStartDetachMethod = viewClass.getMethod( "dispatchStartTemporaryDetach" );
			dispatchFinishDetachMethod = viewClass.getMethod( "dispatchFinishTemporaryDetach" );
		} catch( final NoSuchMethodException e ) {
			// Log the info.
			Log.e( TAG , "Could not retreive dispatch detach methods." , e );
		}
	}

    /**
     * Invokes {@link View#dispatchStartTemporaryDetach()} on the view by reflection.
     * @return {@code true} If the method succeeds, otherwise {@code false}.
     */
    public static final boolean dispatchStartTemporaryDetach(View view) {
    	// Assume that the method couldn't be invoked by default.
		boolean success = false;
		
		// Only run this if the detach methods could be retreived.
		// Use reflection to invoke this method on the specified view.
		if( dispatchStartDetachMethod != null ) {
			try {
				// Every exception is swallowed and reported as false, including the
				// NullPointerException that Method.invoke throws for a null view.
				dispatchStartDetachMethod.invoke( view );
				// Update the success state since no exception was thrown.
				success = true;
			} catch( final Exception e ) { /* We don't need to handle exceptions. */ }
		}
		// Return whether the method succeeded.
		return success;
    }

    /**
     * Invokes {@link View#dispatchFinishTemporaryDetach()} on the view by reflection.
     * @return {@code true} If the method succeeds, otherwise {@code false}.
     */
    public static final boolean dispatchFinishTemporaryDetach(View view) {
    	// Assume that the method couldn't be invoked by default.
		boolean success = false;
		
		// Only run this if the detach methods could be retreived.
		// Use reflection to invoke this method on the specified view.
		if( dispatchFinishDetachMethod != null ) {
			try {
				// Same contract as the start variant: any failure, including a null view, returns
				// false.
				dispatchFinishDetachMethod.invoke( view );
				// Update the success state since no exception was thrown.
				success = true;
			} catch( final Exception e ) { /* We don't need to handle exceptions. */ }
		}
		// Return whether the method succeeded.
		return success;
    }
}
