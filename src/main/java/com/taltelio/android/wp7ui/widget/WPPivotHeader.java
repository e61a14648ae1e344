package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.taltelio.android.wp7ui.WPTheme;

/*
 * Windows Phone 7 Pivot Title bar
 * 
 * @see WPPivotControl
 * @see WPPivotView
 */
public class WPPivotHeader extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Evaluated once when the class loads, so changing the log level afterwards has no effect on
	 * this class.
	 */
	private static final String TAG = WPPivotHeader.class.getSimpleName();
	private static boolean debugLogging = Log.isLoggable(TAG, Log.VERBOSE);
	
	public static final int TEXT_UNITS = 3;
	public static final int TEXT_SIZE = 24;
	public static final int mFadeDuration = 300;
	/**
	 * Shared by every header and every title that fades in; its duration and interpolator are set
	 * once in the static block below.
	 */
	private static final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
	
	// A Scroller for the header to be scrolled with.
	private Scroller scroller;
	
	static {
		
		fadeInAnimation.setDuration( mFadeDuration );
		fadeInAnimation.setInterpolator( new AccelerateInterpolator() );
		
	}
	
	/**
	 * Tab index of the title shown as current; snapToTab, scrollLeft and scrollRight keep it in
	 * step with the children.
	 */
	private int currentIndex = 0;
	
	private WPPivotHeader$OnHeaderClickListener headerClickListener;
	public void setOnHeaderClickListener( WPPivotHeader$OnHeaderClickListener listener ) {
		headerClickListener = listener;
	}
	
	public WPPivotHeader(Context context) {
		super(context);
		init();
	}
	
	public WPPivotHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		// Create a scroller with a fancy deceleration interpolator.
		scroller = new Scroller( getContext(), new DecelerateInterpolator( 0.4f ) );
		setHorizontalScrollBarEnabled( false );
		setVerticalScrollBarEnabled( false );
	}
	
	/**
	 * Reports the tab index stored in the clicked title's tag. The child at index titles.length is
	 * the current title, so clicking it fires nothing. Every child is cast to WPTextView, so only
	 * WPTextView children may be added.
	 */
	public void onClick(View v) {
		int count = getChildCount();
		for( int i = 0; i < count; i++ ) {
			WPTextView child = (WPTextView) getChildAt( i );
			if( child.equals( v ) ) {
				if( i != titles.length && headerClickListener != null ) {
					int tabIndex = ((Integer) child.getTag()).intValue();
					headerClickListener.onHeaderClicked( tabIndex );
				}
			}
		}
	}
	
	/**
	 * Once a scroll started by snapToTab has finished, one layout is requested so onLayout scrolls
	 * back to the middle child.
	 */
	public void computeScroll() {
		// The scroller isn't finished, meaning a fling or scroll is still in progress.
		if (scroller.computeScrollOffset()) {
			
			// Get the current x and y positions.
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			scrollTo( x, y );
			
			// Force a redraw.
			postInvalidate();
			
		// Scrolling has finished.
		} else if(scroller.isFinished() && needsLayout) {
			
			requestLayout();
			
			// Reset so the layout isn't requested again.
			needsLayout = false;
			
		}
		
		super.computeScroll();
		
	}
	
	public Scroller getScroller() {
		return scroller;
	}
	
	/**
	 * Simply uses the Scroller to "scrollTo" the passed in position.
	 * 
	 * @param mPos The position to scroll to.
	 */
	public void scrollTo( int mPos ) {
		
		// Animates from the current scroll x with the scroller's default duration, and y stays 0.
		scroller.startScroll( getScrollX(), 0, mPos - getScrollX(), 0 );
		postInvalidate();
		
	}
	
	/**
	 * The tag carries the tab index that onClick and the scroll helpers read back; pos must index
	 * into titles.
	 */
	private WPTextView createTextView( int pos ) {
		WPTextView textView = new WPTextView( getContext() );
		// Set the text size in points.
		textView.setTextSize( TEXT_UNITS, TEXT_SIZE );
		// Set the right side padding for padding between the items.
		textView.setPadding( 0, 0, 18, 0 );
		// Set the color of the text.
		textView.setTextColor( WPTheme.isDark() ? WPTheme.pivotDark : WPTheme.pivotLight );
		// Set the font used by the header.
		textView.setFont( WPTextView.FONT_LIGHT );
		// Make sure we keep track of the tab index that it belongs to by using Tags.
		textView.setTag( new Integer( pos ) );
		// Set the actual text.
		textView.setText( titles[pos] );
		// Add the click listener so it can fire a PivotHeader click callback.
		textView.setOnClickListener( this );
		return textView;
	}
	
	public WPTextView getCurrentTitle() {
		return currentTitle;
	}
	
	public WPTextView getPrevView() {
		return prevView;
	}
	
	public WPTextView getNextView() {
		return nextView;
	}
	
	/**
	 * Children hold the titles twice in order. For example, three titles give A B C A B C, so
	 * child 3 (the second A) is current and a copy sits on each side. Expects a non-empty array,
	 * since updateTitleColors reads the middle child.
	 */
	public void setTitles( String[] splits ) {
		titles = splits;
		currentIndex = 0;
		removeAllViews();
		// Add the titles twice so there is a copy on each side of the current title.
		for( int o = 0; o < 2; o++ ) for( int i = 0; i < titles.length; i++ ) addView( createTextView( i ) );
		updateTitleColors();
	}
	
	/**
	 * Sets the Pivot Header tab to the passed in position.
	 * @param mPos The tab to set.
	 * @param mLength The animation length; -1 and -2 are special values.
	 * @param mSelection The direction to scroll, used when there are only two titles.
	 */
	public synchronized void snapToTab( int mPos, int mLength, int mSelection ) {
		// Make sure the position isn't illegal. The position starts at 0 so it must stay below the title count.
		if( mPos >= titles.length || mPos < 0 ) return;
		
		// Stop the scrolling if it's inerrupted.
		if( !scroller.isFinished() ) scroller.abortAnimation();
		
		// Same tab: only realign the current title to the left edge if a layout has shifted it.
		if( currentIndex == mPos ) {
			
			int left = currentTitle.getLeft();
			if( left != 0 ) scrollTo( left );
			return;
		}
		
		boolean isLeft = false, isRight = false;
		
		// A forward move wraps, so last to 0 counts as forward and 0 to last counts as backward.
		// For example, with four titles, 3 to 0 is forward and 0 to 3 is backward.
		if( (currentIndex == (titles.length - 1) && mPos == 0)
				|| (mPos > currentIndex
						&& !(mPos == (titles.length - 1) && currentIndex == 0)) ) isLeft = true;
		
		if( (mPos == (titles.length - 1) && currentIndex == 0)
				|| (mPos < currentIndex
						&& !(currentIndex == (titles.length - 1) && mPos == 0) ) ) isRight = true;
		
		// Lets computeScroll request a single layout after the animation ends.
		needsLayout = true;
		int scrollBy = 0;

		// With two titles both directions reach the same tab, so the caller decides: mSelection 2
		// takes the forward path and anything else the backward one.
		if( titles.length == 2 ) {
			
			if( mSelection == 2 ) {
				isLeft = true; isRight = false;
			} else {
				isLeft = false; isRight = true;
			}
		}
		
		// A length of -1 always takes the forward path, where scrollRight counts the wrapped
		// distance instead of the plain difference.
		if( mLength == -1 ) scrollBy = scrollRight( mPos, mLength );
		else if( isRight ) scrollBy = scrollLeft( mPos );
		else if (isLeft) scrollBy = scrollRight( mPos, mLength );
		
		updateTitleColors();
		
		// A length of -2 jumps without animating.
		if( mLength == -2 ) {
			
			// Simply "re-layout" and base dx off of the difference since we're just changing the position.
			scrollTo( getScrollX() - scrollBy, 0 );
			
		} else {
			// The helpers return the current scroll x minus the target edge, so negating it
			// scrolls onto the new current title.
			scroller.startScroll( getScrollX(), 0, -scrollBy, 0 );
			postInvalidate();
		}
	}
	
	/**
	 * Adds titles to the front and fades out the last ones.
	 * @return The scroll offset.
	 */
	private int scrollLeft( int aPos ) {
		
		int amount = 0;
		
		// Custom math to get the shift right from last to first.
		if( aPos == (titles.length - 1) && currentIndex == 0) amount = 1;
		else amount = Math.abs( currentIndex - aPos );
		
		// Updated before the children move, so later calls measure from the new tab.
		currentIndex = aPos;
		if( debugLogging ) Log.i( TAG, "Scrolling left by (" + amount + ")" );
		
		// Offset from the scroll x to the right edge of the child `amount` places before the
		// current one. For example, with three titles and amount 1, that is child 1.
		int ggg = 0;
		// Look for the Pivot text view to the left. Remember the index
		// starts at zero, that's why we add 1.
		View nextView = getChildAt( (titles.length - (amount + 1)) );
		// Use -x to get the x position + the width.
		if( nextView != null ) ggg = (getScrollX() - nextView.getLeft() - nextView.getWidth()); 
		
		// Use the first child's tag index.
		int tag = ((Integer) getChildAt( 0 ).getTag()).intValue();
		
		// A temporary view.
		WPTextView tv = null;
		// For each unit in the shift, move one into place.
		for( int i = 0; i < amount; i++ ) {
			
			// Restrict the pivot tab down one since it's the left-hand side.
			int mPivotTab = WPPivotControl$WPPivotUtils.restrictTab(tag - (i + 1), titles.length);
			
			// Each step prepends the tab before the first child and fades it in, then fades out
			// the last child.
			tv = createTextView( mPivotTab );
			addView( tv, 0 );
			tv.startAnimation( fadeInAnimation );
			
			// Get the last child which will soon be removed.
			tv = (WPTextView) getChildAt( getChildCount() - 1 );
			
			// We're remvoing the last child, so shift the scroll forward using it's width.
			int dx = tv.getWidth();
			
			// getFadeOut replaces fadeOutListener with one expecting titles.length * 2 children,
			// so the next line goes through the new listener. Removal is posted now and again when
			// the fade ends, unless the listener is marked finished.
			tv.startAnimation( getFadeOut() );
			if( fadeOutListener != null ) fadeOutListener.removeLastChild();
			
			// No need to do an expensive requestLayout(), simply shift the start scrolling position.
			scrollTo( getScrollX() + dx, 0 );
			
			// But we still need to force a redraw as soon as possible so the effect
			// is seen smoothly instead of seeing the change until the end.
			postInvalidate();
		}
		return ggg;
	}
	

	/**
	 * Moves titles from the front to the end.
	 * @return The scroll offset.
	 */
	private int scrollRight( int aPos, int dir ) {
		
		int amount = 0;
		
		// A length of -1 counts forward with wrap. For example, with four titles, current 3 and
		// target 1 give (3 - 3) + (1 + 1) = 2.
		if( dir == -1) {
			// Custom math to get the shift left from first to last.
			if( currentIndex < aPos ) amount = aPos - currentIndex;
			else if( aPos < currentIndex ) amount = (titles.length - 1) - currentIndex + (aPos + 1);
			else amount = 0;
		} else {
			// Custom math to get the shift right from last to first.
			if( currentIndex == (titles.length - 1) && aPos == 0 ) amount = 1;
			else amount = Math.abs( aPos - currentIndex );
		}
		
		currentIndex = aPos;
		if( debugLogging ) Log.i( TAG, "Scrolling right by (" + amount + ")" );
		
		// Offset from the scroll x to the left edge of the title `amount` places after the current
		// one.
		int ggg = 0;
		// Look for the Pivot text view to the right.
		View nextView = getChildAt( titles.length + amount );
		// Use its left position -x.
		if( nextView != null ) ggg = (getScrollX() - nextView.getLeft()); 

		// Tabs appended at the end continue from the last child's tab, wrapped by restrictTab.
		int tag = ((Integer) getChildAt( getChildCount() - 1 ).getTag()).intValue();
		for( int i = 0; i < amount; i++ ) {
			Integer mPivotTab = WPPivotControl$WPPivotUtils.restrictTab(tag + (i + 1), titles.length);
			// The first child is recycled to the end instead of being rebuilt. The scroll is
			// pulled back by its width so the remaining titles stay put on screen, and it is
			// removed without a removal animation.
			WPTextView tv = (WPTextView) getChildAt( 0 );
			scrollTo( getScrollX() - tv.getWidth(), 0 );
			detachViewFromParent( 0 );
			removeDetachedView( tv, false );
			
			tv.setTag( mPivotTab );
			tv.setText( titles[mPivotTab.intValue()] );
			addView( tv );
			tv.startAnimation( fadeInAnimation );
		
			postInvalidate();
		}
		
		return ggg;
	}

	/**
	 * Every title gets the header color, then the middle child is highlighted and its neighbours
	 * become prev and next. Needs children to exist.
	 */
	private void updateTitleColors() {
		int count = getChildCount();
		for( int i = 0; i < count; i++ ) {
			((WPTextView) getChildAt( i )).setTextColor( WPTheme.pivotHeader );
		}
		// The current title sits right after the first set of titles.
		currentTitle = ((WPTextView) getChildAt( titles.length ));
		currentTitle.setTextColor( WPTheme.isDark() ? Color.WHITE : Color.BLACK );
		prevView = (WPTextView) getChildAt( titles.length - 1 );
		nextView = (WPTextView) getChildAt( titles.length + 1 );
		
	}
	
	/**
	 * Each call builds a fresh animation and replaces fadeOutListener.
	 */
	public final AlphaAnimation getFadeOut() {
		AlphaAnimation fadeOutAnimation = new AlphaAnimation( 1.0f, 0.0f );
		fadeOutAnimation.setDuration( mFadeDuration );
		fadeOutAnimation.setAnimationListener( (fadeOutListener = new WPPivotHeader$FadeOutListener( this, titles.length * 2 )) );
		return fadeOutAnimation;
	}
	
	private String[] titles;
	private boolean needsLayout;
	private WPTextView currentTitle, prevView, nextView;
	private WPPivotHeader$FadeOutListener fadeOutListener;


	/**
	 * Measures each child at the width of its text.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Each title takes the width of its text.
			int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, heightMeasureSpec);
		}
		
		// Refresh the title colors and views.
		updateTitleColors();
		
	}
	
	protected void onLayout( boolean changed, int l, int t, int r, int b ) {
		
		int childLeft = 0;
		int count = getChildCount();

		for( int i = 0; i < count; i++ ) {
			
			View child = getChildAt( i );
			if( child.getVisibility() != GONE ) {

				// The middle child is the current title, so the scroll is aligned to its left edge
				// before it is placed.
				if( i == count / 2 ) scrollTo( childLeft, 0 );
				
				// Place the child at the next available left point.
				int childWidth = child.getMeasuredWidth();
				child.layout( childLeft, 0, childLeft + childWidth, child.getMeasuredHeight() );
				childLeft += childWidth;

			}
			
		}
	}

	/**
	 * Draws the children from just before the middle up to the first one
	 * past the visible width.
	 */
	@Override
	protected void dispatchDraw( Canvas canvas ) {
		
		int count = getChildCount();
		int startLeft = getScrollX();
		int measuredWidth = getMeasuredWidth();
		long drawingTime = getDrawingTime();
		
		for( int i = 0; i < count; i++ ) {
			
			// Drawing starts at the title before the current one (index count / 2 - 1) and stops
			// after the first child that begins past the right edge. For example, six children
			// draw from index 2.
			if( i > ((count / 2) - 2) ) {
				
				View child = getChildAt( i );
				if( child != null ) drawChild( canvas, child, drawingTime );
				
				if( child.getLeft() > (startLeft + measuredWidth) ) break;
				
			}
			
		}
	}
	
}
