package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltelio.android.wp7ui.Compatibility$MotionEventUtils;
import com.taltelio.android.wp7ui.Compatibility$ReflectionUtils;

/**
 * 
 * Like viewFlipper but with the added bonus of pivot titles (where you can
 * navigate between a group of views horizontally by scrolling or tapping the
 * title header), and animations. Once tabs are set and
 * {@link WPPivotControl#setCurrentTab(int)} is called, you can access the
 * current view by calling {@link WPPivotControl#getCurrentTabView()}
 * 
 */
public class WPPivotControl extends LinearLayout implements
		WPPivotHeader$OnHeaderClickListener {
	public final static String TAG = WPPivotControl.class.getSimpleName();
	/**
	 * Read once when the class loads, so changing the log level later has no effect on this
	 * control.
	 */
	private static boolean debugLogging = Log.isLoggable(TAG, Log.VERBOSE);

	// Member Variables
	private WPPivotHeader header; // Responsible for the scrolling header view.
	private WPPivotView pivotView; // The 'pager'.

	// View Constants
	public static final String SUPERSTATE = "superstate", TAB = "tab";

	// Views IDs
	private int[] tabIds; // Set of IDs that represent each tab in the Pivot.
	private String[] tabTitles; // Set of New Tab titles.
	private int currentTab; // The current tab ID.
	private int currentindex; // The current index.

	// Touch handling
	private static final int TOUCH_STATE_NORMAL = 0;
	private static final int TOUCH_STATE_DRAGGING = 1;
	private static final int INVALID_POINTER_ID = -1;
	private static final int MIN_TAB_VELOCITY = 450;
	private float mDownX;
	private float mDownY;
	private int mTouchState;
	private int mTouchSlop;
	private int mPagingTouchSlop;
	private int mMaximumVelocity;
	private int mActivePointerId;
	private VelocityTracker mVelocityTracker;

	// Used to prevent nesting of pivots.
	private boolean tapAllowed = true;

	// Display
	private int startScrollX;

	// Tab count (must equal number tab ids)
	private int tabcount;

	// Interaction
	private boolean i_locked_pivot;

	// Listeners
	private WPPivotControl$OnTabChangeListener tabChangeListener;

	// Modes
	public final static int MODE_CLICK = -1;
	public final static int MODE_SNAP = -2;
	public final static int MODE_NORMAL = -3;

	public final static float DECELLERATE_FRACTION = 0.4f;

	// Scroll directions passed on to the header and the pager.
	private static final int ANIMATE_SCROLL_TO_LEFT = 1;
	private static final int ANIMATE_SCROLL_TO_RIGHT = 2;

	/**
	 * Attributes are read before initialize(); the code-only constructor skips them.
	 */
	public WPPivotControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setAttrs(attrs);
		initialize();
	}

	public WPPivotControl(final Context context) {
		super(context);
		initialize();
	}

	private void setAttrs(final AttributeSet attrs) {
	}

	/**
	 * Sets up the touch thresholds. The paging slop falls back to twice the touch slop when the
	 * platform has no getScaledPagingTouchSlop.
	 */
	private void initialize() {
		// Set up scroll bars.
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		// Turn off Haptic Feedback.
		setHapticFeedbackEnabled(false);

		// Set up touch handling.
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		// Caps the velocity that ACTION_UP uses to decide on a fling.
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

		// Compatibility for paging viewpoint touch slop.
		mPagingTouchSlop = Compatibility$ReflectionUtils.callWithDefault(
				configuration, "getScaledPagingTouchSlop", mTouchSlop * 2).intValue();
	}

	/**
	 * Every child inflated from XML becomes one tab page. The children are detached and moved into
	 * the pager. The header is added first so that it sits above the pager in the vertical layout.
	 */
	@Override
	protected void onFinishInflate() {
		// Force vertical orientation.
		setOrientation(VERTICAL);

		// Initialize variables.
		final int tabCount = getChildCount();
		// Sized to the inflated child count, so setTab or setTabs must supply exactly one id and
		// title per page.
		tabIds = new int[tabCount];
		tabTitles = new String[tabCount];

		// Get all of the views and put them into an array.
		final View[] views = new View[tabCount];
		for (int count = 0; count < tabCount; count++)
			views[count] = getChildAt(count);

		// Move all of the views over to the pivot view.
		detachAllViewsFromParent();
		final int length = views.length;

		// Create the header.
		header = new WPPivotHeader(getContext());
		header.setOnHeaderClickListener(this);
		final LayoutParams headerParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(headerParams);
		addView(header);

		// Add specific tabs.
		pivotView = new WPPivotView(getContext());
		final LayoutParams pivotParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		pivotView.setLayoutParams(pivotParams);
		for (int count = 0; count < length; count++) {
			final View view = views[count];
			pivotView.addView(view);
		}
		addView(pivotView);

		super.onFinishInflate();
	}

	/**
	 * Returns the first slot holding the id, or -1 when the id was never set.
	 */
	private int indexOfTab(final int tab) {
		for (int count = 0; count < tabIds.length; count++)
			if (tabIds[count] == tab) return count;
		return -1;
	}

	/**
	 * The index must already be within 0 to count - 1, or the tabIds lookup throws.
	 */
	private void setCurrentTabIndex(final int index) {
		currentindex = index;
		currentTab = tabIds[currentindex];
	}

	/**
	 * A header tap always passes the right-scroll direction and MODE_CLICK to the header, whatever
	 * side the title is on.
	 */
	@Override
	public void onHeaderClicked(final int index) {
		if (debugLogging)
			Log.v(TAG, index + " tab header was clicked.");
		selectTabWithDirection(index, MODE_CLICK, true,
				ANIMATE_SCROLL_TO_RIGHT, MODE_CLICK);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the pivot is locked or has a single page, children receive every touch and no drag
		// can start.
		boolean disallowTouch = i_locked_pivot
				|| pivotView.getChildCount() == 1;

		// If you have locked the pivot or there is only one view, do not
		// intercept the touch events.
		if (disallowTouch) return false;

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();

		if (debugLogging)
			Log.v(TAG, "onInterceptTouchEvent: " + (action & MotionEvent.ACTION_MASK));

		// Once a drag is under way, every later move is taken without checking the slop again.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
				&& mTouchState == TOUCH_STATE_DRAGGING) {
			if (debugLogging)
				Log.v(TAG, "Intercepting touch events");
			return true;
		}

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			startScrollX = getScrollX();

			// Remember the pointer ID for the touch.
			mActivePointerId = ev.getPointerId(0);

			// Remember where the motion event started.
			final int index = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(index);
			final float y = ev.getY(index);
			mDownX = x;
			mDownY = y;

			// Reset tap allowance for nested pivots.
			tapAllowed = true;

			// Reset the touch state to the neutral touch state.
			mTouchState = TOUCH_STATE_NORMAL;
			break;
		}

		case MotionEvent.ACTION_UP:
			/*
			 * If we release our finger, we want to reset all appropriate states
			 * such as the touch state. We also want to reset taps for nested
			 * pivots.
			 */
			mTouchState = TOUCH_STATE_NORMAL;
			// Cleared on release; the next ACTION_DOWN sets it again.
			tapAllowed = false;

			// Reset the active id.
			mActivePointerId = INVALID_POINTER_ID;

			// Recycle the velocity tracker and set to null for re-use.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			/*
			 * Here we want to check whether or not the user is moving/scrolling
			 * the pivot.
			 */
			final int index = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(index);
			final float y = ev.getY(index);
			final int xDiff = (int) Math.abs(x - mDownX);
			final int yDiff = (int) Math.abs(y - mDownY);

			// Whether we should listen to snapping.
			final boolean snappingX = xDiff > mPagingTouchSlop;
			// Whether or not the user moved outside the threshold.
			final boolean xMoved = xDiff > mTouchSlop;
			final boolean yMoved = yDiff > mTouchSlop;

			// Past the paging slop a drag starts even with vertical motion. Between the two slops
			// it starts only if vertical motion stayed inside the touch slop. With touch slop 8
			// and paging slop 16: dx 12, dy 4 drags; dx 12, dy 10 does not; dx 20, dy 30 drags.
			if (snappingX || (!yMoved && xMoved))
				// Set the state to dragging because we are scrolling it.
				mTouchState = TOUCH_STATE_DRAGGING;

			// Long presses on the direct children are cancelled once per gesture, so a drag never
			// ends in a long press.
			if (xMoved || yMoved) {
				/*
				 * Stop any children.
				 */
				if (tapAllowed) {
					tapAllowed = false;
					final int count = getChildCount();
					for (int i = 0; i < count; i++) {
						final View child = getChildAt(i);
						if (child != null)
							child.cancelLongPress();
					}
				}
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_NORMAL;

			// Reset the active id.
			mActivePointerId = INVALID_POINTER_ID;

			// Recycle the velocity tracker and set to null for re-use.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		final boolean intercept = mTouchState != TOUCH_STATE_NORMAL;

		if (debugLogging)
			Log.v(TAG, "Intercepting touch events: " + Boolean.toString(intercept));
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean disallowTouch = i_locked_pivot
				|| pivotView.getChildCount() == 1;

		// If you have locked the pivot or there is only one view, do not
		// intercept the touch events.
		if (disallowTouch) return false;

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		final int action = ev.getAction();

		if (debugLogging)
			Log.v(TAG, "onTouchEvent: " + (action & MotionEvent.ACTION_MASK));

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			startScrollX = getScrollX();
			// Remember the pointer ID for the touch.
			mActivePointerId = ev.getPointerId(0);

			// Remember where the motion event started.
			final int index = ev.findPointerIndex(mActivePointerId);
			final float x = ev.getX(index);
			final float y = ev.getY(index);
			mDownX = x;
			mDownY = y;
			break;
		}

		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_DRAGGING) {
				// 1000 gives the velocity in pixels per second, clamped to the maximum fling
				// velocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
				final int initialVelocity = (int) Compatibility$MotionEventUtils
						.getXVelocity(mVelocityTracker, mActivePointerId);
				final float x = ev.getX(ev.findPointerIndex(mActivePointerId));

				final int width = pivotView.getWidth();
				final int curScrollX = pivotView.getScrollX();
				final int startScrollX = width * currentindex;
				// Offset inside the current page, less half a page. With width 480 and scroll
				// 1300: 340 - 240 = 100, which picks the next tab. With scroll 1100: 140 - 240 =
				// -100, which picks the previous tab.
				final int delta = curScrollX % width - width / 2;
				final int whichTab = delta > 0 ? currentindex + 1
						: currentindex - 1;

				// Distance rule: the finger must travel more than a quarter of the width, e.g. 120
				// px when the width is 480.
				final boolean isFling = Math.abs(mDownX - x) > 0.25f * width;

				if (isFling) {
					if (debugLogging)
						Log.v(TAG, "isFling, mCurrentTab = " + currentindex
							+ " whichTab=" + whichTab + " mScrollX = " + curScrollX
							+ " scrolledPos=" + delta
							+ " velocityX=" + initialVelocity);}

				// A positive x velocity (finger moving right) goes to the previous tab. It needs
				// both more than 450 px/s and the fling distance.
				if (initialVelocity > MIN_TAB_VELOCITY && isFling)
					// Scroll to the left.
					selectTabWithDirection(currentindex - 1, MODE_CLICK, true,
							ANIMATE_SCROLL_TO_LEFT);
				else if (initialVelocity < -MIN_TAB_VELOCITY && isFling)
					// Scroll to the right.
					selectTabWithDirection(currentindex + 1, MODE_CLICK, true,
							ANIMATE_SCROLL_TO_RIGHT);
				else if (Math.abs(curScrollX - startScrollX) > width / 2)
					// Depending on where they dragged to, it determines where
					// they actually end up.
					selectTabWithDirection(whichTab, MODE_CLICK, true, delta < 0 ? ANIMATE_SCROLL_TO_LEFT
							: ANIMATE_SCROLL_TO_RIGHT);
				else
					selectTabWithDirection(currentindex, MODE_CLICK, true, delta < 0 ? ANIMATE_SCROLL_TO_LEFT
							: ANIMATE_SCROLL_TO_RIGHT);
			}

			// State is reset on every release, including taps that never became drags.
			mTouchState = TOUCH_STATE_NORMAL;
			mActivePointerId = INVALID_POINTER_ID;
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (debugLogging)
				Log.v(TAG, "mTouchState=" + mTouchState);
			// Check to see if we are currently scrolling.
			if (mTouchState == TOUCH_STATE_DRAGGING) {
				/*
				 * We have to aquire the pointer index on this action because we
				 * are trying to drag the pivot over.
				 */
				final float x = ev.getX(ev.findPointerIndex(mActivePointerId));
				// Target scroll is the drag distance added to the scroll recorded at ACTION_DOWN.
				final int delta = (int) (startScrollX + mDownX - x);

				final WPTextView currentView = header.getCurrentTitle();
				// Scroll by a multiplicative factor for the smooth effect.
				int currentScrollX = currentView.getLeft();

				// If the user is scrolling to a new direction while paging, we
				// have to change the header scrolling accordingly.
				final int newHeaderScroll = currentScrollX
						+ delta * (header.getScrollX() < currentScrollX ? header
								.getPrevView() : currentView).getWidth() / getWidth();
				header.scrollTo(newHeaderScroll, 0);

				// Pager scroll is measured from the current page's left edge, so dragging starts
				// from that page.
				pivotView.scrollTo(
						delta + pivotView.getCurrentTabView().getLeft(), 0);
			} else if (mTouchState == TOUCH_STATE_NORMAL) {
				// The view pager is on a scroll taskrun, so lets stop it in
				// place.
				if (!pivotView.getScroller().isFinished()) pivotView.getScroller().abortAnimation();

				/*
				 * Here we want to check whether or not the user is
				 * moving/scrolling the pivot.
				 */
				final int index = ev.findPointerIndex(mActivePointerId);
				final float x = ev.getX(index);
				final float y = ev.getY(index);
				final int xDiff = (int) Math.abs(x - mDownX);
				final int yDiff = (int) Math.abs(y - mDownY);

				final boolean xMoved = xDiff > mTouchSlop;
				final boolean yMoved = yDiff > mTouchSlop;

				// Set the touch state to dragging for future processing.
				mTouchState = TOUCH_STATE_DRAGGING;

				if (xMoved || yMoved) {
					/*
					 * Stop any children.
					 */
					if (tapAllowed) {
						tapAllowed = false;
						final View currentView = pivotView.getCurrentTabView();
						if (currentView != null) currentView.cancelLongPress();
					}
				}
			}

			break;

		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			mTouchState = TOUCH_STATE_NORMAL;
			mActivePointerId = INVALID_POINTER_ID;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			handlePointerUp(ev);
			break;
		}

		return true;
	}

	/**
	 * When the tracked finger lifts, tracking passes to the other of the first two pointers. Down
	 * point and start scroll are reset and velocity is cleared, so the drag continues without a
	 * jump.
	 */
	private void handlePointerUp(final MotionEvent ev) {
		// The lifted pointer's index is packed into the action bits.
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);

		if (pointerId != mActivePointerId) return;

		// This was our active pointer going up. Choose a new
		// active pointer and adjust accordingly.
		final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

		mDownX = ev.getX(newPointerIndex);
		mDownY = ev.getY(newPointerIndex);
		startScrollX = getScrollX();

		mActivePointerId = ev.getPointerId(newPointerIndex);
		if (mVelocityTracker != null) mVelocityTracker.clear();
	}

	/**
	 * Moving to the same or a lower index passes the left-scroll direction; moving to a higher
	 * index passes right.
	 */
	private void selectTab(final int index, final int tabMode,
			final boolean smooth) {
		final boolean direction = currentindex >= index
				&& (currentindex != pivotView.getChildCount() || index != 0);

		selectTabWithDirection(index, tabMode, smooth,
				direction ? ANIMATE_SCROLL_TO_LEFT
						: ANIMATE_SCROLL_TO_RIGHT, MODE_NORMAL);
	}

	private void selectTabWithDirection(int index, final int tabMode,
			final boolean smooth, final int direction) {
		selectTabWithDirection(index, tabMode, smooth, direction, MODE_NORMAL);
	}

	private void selectTabWithDirection(int index, final int tabMode,
			final boolean smooth, final int direction, final int scroller) {
		// The same lock or single-page check as the touch handlers, so programmatic selection is
		// blocked too.
		final boolean disallowTouch = i_locked_pivot
				|| pivotView.getChildCount() == 1;

		// If you have locked the pivot or there is only one view, return don't
		// allow this to continue.
		if (disallowTouch) return;

		/*
		 * Abort the scrolling before setting this to a new scroll position or
		 * paging will keep paging until this is finished!
		 */
		if (!pivotView.getScroller().isFinished()) pivotView.getScroller().abortAnimation();
		if (!header.getScroller().isFinished()) header.getScroller().abortAnimation();

		// If they selected a different tab.
		boolean differentTab = currentindex != index;
		// Wraps out-of-range indices, e.g. -1 with 4 tabs becomes 3, which makes paging circular.
		index = WPPivotControl$WPPivotUtils.restrictTab(index, pivotView.getChildCount());

		setCurrentTabIndex(index);
		header.snapToTab(currentindex, scroller, direction);
		pivotView.snapToTab(currentindex, tabMode, direction);
		
		// Only smooth changes to another tab notify. setCurrentTab and state restore stay silent.
		if (tabChangeListener != null && differentTab && smooth)
			tabChangeListener.onTabChange(currentTab);

		// Correct the internal scroll bar.
		Compatibility$ReflectionUtils.tryInvoke(this, "awakenScrollBars",
				Integer.valueOf(0));
	}

	/**
	 * Focus goes only to the page currently shown.
	 */
	@Override
	protected boolean onRequestFocusInDescendants(int direction,
			Rect previouslyFocusedRect) {
		final View view = pivotView.getChildAt(currentindex);
		if (view != null) return view.requestFocus(direction,
				previouslyFocusedRect);
		return false;
	}

	/**
	 * Only the header and pager are drawn; any other child is skipped.
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		final long dt = getDrawingTime();
		final int count = getChildCount();
		for (int x = 0; x < count; x++) {
			final View v = getChildAt(x);
			if (!(v instanceof WPPivotView) && !(v instanceof WPPivotHeader))
				continue;
			drawChild(canvas, v, dt);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Bundle bundle = new Bundle();
		bundle.putParcelable(SUPERSTATE, super.onSaveInstanceState());
		// Saves the position, not the tab id.
		bundle.putInt(TAB, currentindex);
		return bundle;
	}

	/**
	 * The cast expects the Bundle built by onSaveInstanceState. Restoring snaps without animation
	 * and does not notify the listener.
	 */
	@Override
	public void onRestoreInstanceState(final Parcelable parcel) {
		final Bundle bundle = (Bundle) parcel;
		super.onRestoreInstanceState(bundle.getParcelable(SUPERSTATE));
		if (debugLogging) {
			Log.v(TAG, "Restoring to tab: " + bundle.getInt(TAB));}
		selectTabWithDirection(bundle.getInt(TAB), 0, false,
				ANIMATE_SCROLL_TO_RIGHT, MODE_SNAP);
	}

	public void setOnTabChangeListener(
			final WPPivotControl$OnTabChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}

	public void scrollLeft() {
		selectTab(currentindex - 1, MODE_CLICK, true);
	}

	public void scrollRight() {
		selectTab(currentindex + 1, MODE_CLICK, true);
	}

	public float getCurrentFraction() {
		float currentFraction = getScrollX() / (float) getWidth();
		return (float) (currentFraction - Math.floor(currentFraction));
	}

	public boolean isLocked() {
		return i_locked_pivot;
	}

	public void lock() {
		i_locked_pivot = true;
	}

	public void unlock() {
		i_locked_pivot = false;
	}

	/**
	 * An unknown id gives index -1, which wraps to the last tab. currentTab is then overwritten
	 * with the id stored at the chosen index.
	 */
	public void setCurrentTab(final int outId) {
		currentTab = outId;
		final int index = indexOfTab(outId);
		selectTab(index, MODE_CLICK, false);
	}

	public int getCurrentTab() {
		return currentTab;
	}

	public int getCurrentIndex() {
		return currentindex;
	}

	public View getCurrentTabView() {
		return pivotView.getCurrentTabView();
	}

	/**
	 * The page for that id must be a ViewGroup.
	 */
	public void addViewToTab(final View view, final int tab) {
		final int index = indexOfTab(tab);
		final ViewGroup viewGroup = (ViewGroup) pivotView.getChildAt(index);
		viewGroup.addView(view);
	}

	/**
	 * 
	 * Sets the the tab with the specified title.
	 * 
	 * @param id
	 *            The id of the tab. Used for restoring the state of pivot and
	 *            also to create listeners for switching to specific tabs when
	 *            event fired.
	 * @param title
	 *            The title of the tab.
	 * @return This pivot controller.
	 */
	public WPPivotControl setTab(final int id, final String title) {
		// Slots fill in call order, matching child order. Titles reach the header only when the
		// last slot is filled; extra calls are ignored.
		if (tabcount == tabIds.length) {
			Log.w(TAG, "You have already set all of your tabs.");
			return this;
		}

		tabIds[tabcount] = id;
		tabTitles[tabcount] = title;

		if (++tabcount == tabIds.length)
			header.setTitles(tabTitles);
		return this;
	}

	/**
	 * 
	 * Sets the the tab with the specified title.
	 * 
	 * @param id
	 *            The id of the tab. Used for restoring the state of pivot and
	 *            also to create listeners for switching to specific tabs when
	 *            event fired.
	 * @param resId
	 *            A resource that contains the title of the tab.
	 * @return This pivot controller.
	 */
	public WPPivotControl setTab(final int id, final int resId) {
		if (tabcount == tabIds.length) {
			Log.w(TAG, "You have already set all of your tabs.");
			return this;
		}
		tabIds[tabcount] = id;
		tabTitles[tabcount] = getContext().getResources().getString(resId);

		if (++tabcount == tabIds.length)
			header.setTitles(tabTitles);
		return this;
	}

	/**
	 * 
	 * Sets the set of tabs with their IDs and their titles.
	 * 
	 * @param ids
	 *            The ids of the tabs. Used for restoring the state of pivot and
	 *            also to create listeners for switching to specific tabs when
	 *            an event is fired. Content of this must equal the content in
	 *            titles.
	 * @param titles
	 *            The tab titles. Content of this must equal the content in ids.
	 * @return 1 on success, -1 if the sizes do not match the tab count.
	 */
	public int setTabs(final int[] ids, final String[] titles) {
		// Both arrays must match the page count. They are kept as given, not copied.
		final int size = pivotView.getChildCount();
		if (ids.length != size || titles.length != size) {
			Log.w(TAG, "You cannot have more titles or ids than tabs!");
			return Math.min(-1, (int) Math.signum(-1));
		}
		if ((ids.length == size || titles.length == size)) {
			tabIds = ids;
			tabTitles = titles;
			header.setTitles(tabTitles);
			return 1; // Success
		}
		return -1;
	}

	/**
	 * 
	 * Sets the set of tabs with their IDs and their titles.
	 * 
	 * @param ids
	 *            The ids of the tabs. Used for restoring the state of pivot and
	 *            also to create listeners for switching to specific tabs when
	 *            an event is fired. Content of this must equal the content in
	 *            titles.
	 * @param arrayId
	 *            The resource id of the string array that contains the titles.
	 *            Content of this must equal the content in ids.
	 * @return 1 on success, -1 if the sizes do not match the tab count.
	 */
	public int setTabs(final int[] ids, final int arrayId) {
		return setTabs(ids, getContext().getResources()
				.getStringArray(arrayId));
	}
}
