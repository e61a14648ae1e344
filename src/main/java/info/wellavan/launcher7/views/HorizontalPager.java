/*
 * Pages horizontally through a list of views, keeping only the current page attached as a child. A
 * drag beyond touch slop scrolls this view and the PivotTitleControl by a scaled amount. On
 * release, a fling or snapToNearestScreen picks the previous, same or next page, wrapping at both
 * ends. animateToScreen slides the page out with the Scroller, then a posted SwapScreenTask swaps
 * the child, sets pendingScreen and slides the new page in. computeScroll commits pendingScreen to
 * currentScreen once the Scroller finishes, and SwapScreenTask reads and writes pages,
 * currentView, scroller, titleControl and pendingScreen directly.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class HorizontalPager extends ViewGroup {

    /**
     * Every page in order; these indices are the screen numbers, and only the entry held in
     * currentView is attached at a time.
     */
    ArrayList<View> pages;
    View currentView;
    PivotTitleControl titleControl;
    Scroller scroller;
    private boolean scrolling;
    private boolean needsInitialScroll;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * 0 while no direction is decided, 1 during a horizontal drag this view owns, and -1 once
     * vertical movement has left the gesture to the child.
     */
    private int touchState;
    private float lastTouchX;
    private float lastTouchY;
    private int touchSlop;
    int currentScreen;
    /**
     * Screen that computeScroll commits after the last slide; -1 means nothing is waiting.
     */
    int pendingScreen;

    /**
     * Must be called before setCurrentView, which indexes into this list.
     */
    public void setViews(ArrayList<View> views) {
        pages = views;
    }

    /**
     * Attaches the chosen page without removing any child already present; later page changes go
     * through SwapScreenTask, which detaches the old page first.
     */
    public void setCurrentView(int index) {
        currentScreen = index;
        pendingScreen = -1;
        currentView = pages.get(index);
        addView(pages.get(index));
        Log.i("gllauncher", "mCurrentScreen = " + index);
    }

    protected HorizontalPager() {
        super(null);
    }

    public HorizontalPager(Context context) {
        super(context);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        pendingScreen = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children sit side by side from x 0 at their measured size, with GONE ones skipped; a
        // single child therefore fills the view at scroll 0.
        int childLeft = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Any other mode, such as wrap_content, throws, so the parent must give fixed sizes on
        // both axes.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
        }

        // The children are given the same width and height as this view
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        if (needsInitialScroll) {
            scrollTo(0 * width, 0);
            needsInitialScroll = false;
        }
    }

    
    /**
     * Takes the gesture only after horizontal travel beyond touch slop; vertical travel beyond
     * slop sets touchState to -1 so the child keeps the rest of the gesture. When one move passes
     * slop on both axes, the vertical check runs last and wins.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {

                if (touchState == 1) {
                    return true;
                } else if (touchState == -1) {
                    return false;
                }

                final float x = ev.getX();
                final int xDiff = (int) Math.abs(x - lastTouchX);
                boolean xMoved = xDiff > touchSlop;

                if (xMoved) {
                    touchState = 1;
                    lastTouchX = x;
                }

                final int yDiff = (int) Math.abs(ev.getY() - lastTouchY);
                boolean yMoved = yDiff > touchSlop;

                if (yMoved) {
                    touchState = -1;
                    return false;
                }
            }

                break;

            // Records the start point, then falls through with no break into the UP case, which
            // resets touchState to 0 and returns false, so the down event always reaches the
            // child.
            case MotionEvent.ACTION_DOWN:

                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                touchState = 0;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = 0;
                return false;
        }
        return false;
    }

    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created on demand and recycled only after a horizontal drag ends, so it
        // may collect movements from several short gestures.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        final float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /*
                 * If being flinged and user touches, stop the fling. isFinished will be false if
                 * being flinged.
                 */
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();

                    titleControl.stopScroll();
                }

                // Remember where the motion event started
                lastTouchX = x;
                if (scroller.isFinished()) {
                    touchState = 0;
                } else {
                    touchState = 1;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(x - lastTouchX);

                if (xDiff > touchSlop) {
                    touchState = 1;
                }

                if (touchState == 1) {
                    // A positive deltaX means the finger moved left, toward the next page.
                    int deltaX = (int) (lastTouchX - x);
                    lastTouchX = x;
                    int scrollX = getScrollX();

                    // Moving right scrolls into negative x with no limit. The title moves by
                    // deltaX times the previous title width over the view width: with width 480,
                    // previous title width 240 and deltaX -20, the title moves -10.
                    if (deltaX < 0) {
                        this.scrollBy(deltaX, 0);

                        float scale = (float) titleControl.getPreviousScrollWidth()
                                / (float) this.getWidth();
                        titleControl.scrollBy((int) (deltaX * scale), 0);

                    } else if (deltaX > 0) {
                        // Moving left is capped at the right edge of the last child minus scrollX;
                        // with one 480 px child at scrollX 100, only 380 px remain, so a 400 px
                        // move scrolls 380.
                        final int availableToScroll = getChildAt(getChildCount() - 1).getRight()
                                - scrollX;
                        if (availableToScroll > 0) {
                            scrollBy(Math.min(availableToScroll, deltaX), 0);

                            float scale = (float) titleControl.getCurrentScrollWidth()
                                    / (float) this.getWidth();
                            titleControl.scrollBy((int) (Math.min(availableToScroll, deltaX) * scale),
                                    0);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchState == 1) {
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    // Velocity is in pixels per second, capped at the platform maximum; positive
                    // values mean the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    if (velocityX > minFlingVelocity) {
                        // Fling hard enough to move left

                        int which = currentScreen - 1;
                        // From page 0 this wraps to the last page; the next-page branch below
                        // wraps from the last page back to 0.
                        if (which < 0)
                            which = pages.size() - 1;
                        scrollToScreen(which, -1);

                    } else if (velocityX < -minFlingVelocity) {
                        // Fling hard enough to move right

                        int which = currentScreen + 1;
                        if (which >= pages.size())
                            which = 0;
                        scrollToScreen(which, 1);

                    } else {
                        snapToNearestScreen();
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }

                touchState = 0;

                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = 0;

                break;
        }

        return true;
    }

    /**
     * Once the Scroller has finished and SwapScreenTask has left a pendingScreen, the offset
     * returns to 0 and that screen, clamped into 0..pages.size()-1, becomes currentScreen. A
     * finished frame with nothing pending does nothing.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Keep on drawing until the animation has finished.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != -1) {
            scrollTo(0, 0);
            currentScreen = Math.max(0, Math.min(pendingScreen, pages.size() - 1));
            Log.i("gllauncher", "computeScroll() -> " + currentScreen);
            scrolling = false;
            pendingScreen = -1;
        }
    }

    public void setTitleControl(PivotTitleControl pivotTitleControl) {
        titleControl = pivotTitleControl;

    }

    /**
     * @param index
     *            page index to animate the screen to.
     */
    private void scrollToScreen(int index, int direction) {
        // Always uses the default 500 ms, since -1 is below 1.
        animateToScreen(index, -1, direction);
    }

    /**
     * A duration of 0 or less means 500 ms. The page slides fully to +width or -width, and the
     * swap is posted for when that slide should end. Staying on the current page skips the slide,
     * so the swap glides back from the drag offset.
     */
    private void animateToScreen(int index, int duration, int direction) {

        if (duration <= 0) {
            duration = 500; // default
        }
        if (index == currentScreen) {
            // In this case the swap is posted with no delay, and the title gets the bare duration.
            titleControl.animateToPage(index, direction, duration);
            post(new SwapScreenTask(this, index, direction));
            return;
        }
        float mul;

        if (direction > 0) {

            // Clearing pendingScreen keeps computeScroll from committing an earlier swap while
            // this slide runs.
            pendingScreen = -1;
            int distance = getWidth() - getScrollX();

            // Fraction of a page width still to travel
            mul = Math.abs((float) distance / getWidth());

            // With width 480 and scrollX 100, distance 380 gives mul about 0.79, so slide and swap
            // delay are about 395 ms. Only at scrollX 0 or below does mul reach 1.
            scroller.startScroll(getScrollX(), 0, getWidth() - getScrollX(), 0,
                    (int) (duration * mul));
            invalidate();
        } else {

            pendingScreen = -1;
            int distance = -getWidth() - getScrollX();

            // Mirror case: scrollX -100 of width 480 gives distance -380 and mul about 0.79.
            mul = Math.abs((float) distance / getWidth());

            scroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0,
                    (int) (duration * mul));
            invalidate();
        }
        // The title animation runs 500 ms longer than the page slide; with mul about 0.79 and a
        // 500 ms duration, it lasts about 895 ms.
        titleControl.animateToPage(index, direction, (int) (duration * mul + 500));
        // The swap is timed for the end of the slide, when the scroll has reached a full page
        // width.
        postDelayed(new SwapScreenTask(this,index, direction), (int)(mul * duration));
    }

    /**
     * Leaves the page only when it is dragged more than an eighth of the width. At width 480 the
     * threshold is 60, so scrollX -70 goes to the previous page, wrapping from 0 to the last,
     * while scrollX 50 stays. Direction follows the sign of scrollX, with 0 treated as forward.
     * Staying ends in SwapScreenTask gliding back to 0.
     */
    private void snapToNearestScreen() {

        final int screenWidth = getWidth();
        int scrollX = getScrollX();
        int which = currentScreen;

        // determine which bucket we're in
        Log.i("gllauncher", "SNAP:" + scrollX);

        if (scrollX < 0 && screenWidth / 8 < -scrollX) {
            if (--which < 0) {
                which = pages.size() - 1;
            }
        } else if (scrollX > 0 && screenWidth / 8 < scrollX) {

            Log.i("gllauncher", "which=" + which);
            if (++which >= pages.size()) {
                which = 0;
            }
        }

        scrollToScreen(which, scrollX >= 0 ? 1 : -1);
    }

    /**
     * During a slide this still names the old page until computeScroll commits the new one.
     */
    public int getCurrentScreenIndex() {
        return currentScreen;
    }
}
