package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/* 
 * Windows Phone 7 Pivot Content
 * 
 * @see WPPivotHeader
 * @see WPPivotControl
 */
public class WPPivotView extends ViewGroup {
	
	private static final String TAG = WPPivotView.class.getSimpleName();
	private static boolean debugLogging = Log.isLoggable( TAG, Log.VERBOSE );

	
	/* * * * * * * * * * * * * * * * * * 
	 * DEFAULT ANIMATION CONSTANTS
	 * * * * * * * * * * * * * * * * * */
	public static final int mTranslateDuration = 250;
	
	/* * * * * * * * * * * * * * * * * * 
	 * DIRECTIONAL CONSTANTS
	 * * * * * * * * * * * * * * * * * */
	public static final int IN_RIGHT = 1;
	/**
	 * snapToTab( aPos ) uses IN_LEFT.
	 */
	public static final int IN_LEFT = 2;
	
	private int currentTab = 0;
	private View currentView;
	private Scroller scroller;
	
	private int pageWidth = 0;
	
	public WPPivotView(Context context) {
		super(context);
		init();
	}
	
	public WPPivotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public WPPivotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Make a scroller with a decelerating fling interpolator.
		scroller = new Scroller( getContext(), new DecelerateInterpolator( 0.4f ) );
	}
	
	/*
	 * Draws only the view of the current tab.
	 */
	@Override
	protected void dispatchDraw( Canvas canvas ) {
		
		// Only the current tab is drawn, so neighbouring pages never appear, even during the
		// slide.
		View child = getChildAt( currentTab );
		if (child!=null) {
			drawChild( canvas, child, getDrawingTime() );
		}
	}

	public void setCurrentTab( int tab ) {
		currentTab = tab;
	}
	
	public int getCurrentTab() {
		return currentTab;
	}
	
	/**
	 * Returns the view of the current tab.
	 */
	public View getCurrentTabView() {
		return currentView;
	}
	
	public void computeScroll() {
		// Scroller is still scrolling and hasn't finished scrolling or stopped.
		if( scroller.computeScrollOffset() ) {
			// Get the last positions.
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			// Scroll to the newer positions.
			scrollTo( x, y );
			// Redraw the scrolling.
			postInvalidate();
		}
		super.computeScroll();
	}
	
	public void snapToTab( int aPos ) {
		// A length of -1 uses mTranslateDuration.
		snapToTab( aPos, -1, IN_LEFT );
	}

	public void snapToTab( int aPos, int direction ) {
		snapToTab( aPos, -1, direction );
	}

	public void scrollTo( int x ) {
		scroller.startScroll( getScrollX(), 0, x - getScrollX(), 0 );
		postInvalidate();
	}
	
	public Scroller getScroller() {
		return scroller;
	}
	
	/**
	 * Animates to the tab index and set the current tab.
	 * @param mPos The tab index we're animating to.
	 * @param mLength The length of the animation in milliseconds; 0 jumps without animating, a negative value uses the default.
	 * @param mDirection The direction the tab comes in from, IN_RIGHT or IN_LEFT.
	 */
	public synchronized void snapToTab( int mPos, int mLength, int mDirection ) {
		
		// Stop the scroller's animation if it's interrupted by an animation.
		if( !scroller.isFinished() ) scroller.abortAnimation();
		
		// Same tab: re-scroll to its page. A pageWidth of 0 means the view has not been measured
		// yet.
		if( currentTab == mPos ) {
			if( pageWidth != 0 ) scrollTo( currentTab * pageWidth );
			return;
		}
		
		// Make sure the position isn't illegal. The position starts at 0 so it must stay below the child count.
		if( mPos >= getChildCount() || mPos < 0 ) return;
		if( debugLogging ) Log.v( TAG, "Snapping pivot content view to (" + mPos + ")" );
		
		currentTab = mPos;
		currentView = getChildAt( currentTab );
		
		// A length of 0 jumps straight to the page.
		if( mLength == 0 ) {
			if( pageWidth != 0 ) scrollTo( currentTab * pageWidth, 0 );
			return;
		}

		if( mDirection == IN_RIGHT ) {

			// Starts one page to the right and slides back a page, so the tab enters from the
			// right. For example, pageWidth 480 and mPos 2 scroll from 1440 to 960.
			scroller.startScroll( ((mPos + 1) * pageWidth), 0, -pageWidth, 0, ( ( mLength >= 0 ) ? mLength : mTranslateDuration ) );
			postInvalidate();
			
		} else if( mDirection == IN_LEFT ) {
			
			// Starts one page to the left and slides forward. For example, pageWidth 480 and mPos
			// 2 scroll from 480 to 960.
			scroller.startScroll( ((mPos - 1) * pageWidth), 0, pageWidth, 0, ( ( mLength >= 0 ) ? mLength : mTranslateDuration ) );
			postInvalidate();
		}
		
	}
	
	
	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		
		super.onMeasure( widthMeasureSpec, heightMeasureSpec );
		
		// Every child gets the full width spec, so each page is as wide as this view.
		pageWidth = MeasureSpec.getSize( widthMeasureSpec );
		int count = getChildCount();
		
		for( int i = 0; i < count; i++ ) {
			View child = getChildAt(i);
			child.measure(widthMeasureSpec, heightMeasureSpec);
		}
		
		currentView = getChildAt( currentTab );

		// Keeps the scroll on the current page whenever measure, size or layout changes.
		scrollTo( currentTab * pageWidth, 0 );
		
	}
	
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		
		super.onSizeChanged( w, h, oldw, oldh );
		
		pageWidth = w;
		
		scrollTo( currentTab * pageWidth, 0 );
	}
	
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		
		int childLeft = 0;
		int count = getChildCount();
		
		pageWidth = getMeasuredWidth();
		
		for( int i = 0; i < count; i++ ) {
			
			View child = getChildAt( i );
			if( child.getVisibility() != GONE ) {
				
				child.layout( childLeft, 0, childLeft + pageWidth, child.getMeasuredHeight() );
				// Simply add the page width again since each child is of width pageWidth in this case.
				childLeft += pageWidth;
			}
		}
		
		scrollTo( currentTab * pageWidth, 0 );
		
	}
	
}
