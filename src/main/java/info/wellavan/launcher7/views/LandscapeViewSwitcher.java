/*
 * Hosts the launcher's screens side by side in one horizontal strip. It turns touches into screen
 * switches, tile list scrolling, cube rotation and tile dragging. One touchMode field, set on
 * touch-down and advanced on moves, decides what each event does and what happens on release.
 * Screen changes go through scrollToScreen, which starts the FlingScroller and records
 * pendingScreen; computeScroll then steps the scroll each frame and, once the scroller stops,
 * commits currentScreen and notifies the hosting context, which must implement DbLoadListener and
 * DbBindListener. setTileView must be called before touches arrive, since onTouchEvent
 * dereferences tileView.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.scroll.FlingScroller;
import info.wellavan.launcher7.database.DbBindListener;
import info.wellavan.launcher7.database.DbLoadListener;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.tiles.CubeView;
import info.wellavan.launcher7.tiles.Tile;

public class LandscapeViewSwitcher extends ViewGroup implements ScreenContainer {

    /**
     * Tile grid used by the touch code; a non-null selectedTile on it means selection mode is
     * active, which changes how down, move and up are handled.
     */
    TestView tileView;

    // long click handler.
    LongPressTask longPressRunnable;

    /**
     * Gesture state for the current touch: TAPPED after down, then SCROLL, SWITCH, ROTATE or DRAG
     * once movement passes the slop, and NONE after release or cancel.
     */
    int touchMode = NONE;

    /**
     * CANCELED and MOVED are tested together with TAPPED as the states in which no gesture has
     * started yet.
     */
    static final int NONE = 0;
    static final int SCROLL = 1;
    static final int SWITCH = 2;
    static final int TAPPED = 3; // touch down
    static final int MOVED = 4;
    static final int CANCELED = 5;
    static final int DRAG = 6;
    static final int ROTATE = 7;

    /**
     * Scaled system slop in pixels; a move must exceed it on an axis before a gesture starts.
     */
    private int touchSlop;
    /**
     * Cap passed to computeCurrentVelocity, so release velocities are clamped to this many pixels
     * per second.
     */
    private int maxFlingVelocity;
    /**
     * Display width read once at construction; getMyWidth, the SWITCH test and the arrow hit boxes
     * derive from it.
     */
    private int screenWidth;

    /**
     * Set on an intercepted down and cleared by the first move past slop, so onInterceptTouchEvent
     * cancels the long press once per touch.
     */
    private boolean longPressPending = false;
    /**
     * Reference point for move deltas; which events refresh it depends on whether a tile is
     * selected.
     */
    float lastTouchX;
    float lastTouchY;

    /**
     * tileView.scrollY at touch-down; zero means the tile list was at its top, one condition for
     * the edge fling on release.
     */
    float tileOffset;

    private FlingScroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Width of the strip right of the first screen, 54 * textScale; with textScale 1.5 that is 81
     * px.
     */
    private float rightInset;

    /**
     * Set when the latest startDrag call returned false; after a successful endDrag on release it
     * makes selection mode end.
     */
    private boolean dragEndRequested;

    /**
     * Posted tap-timeout after each touch-down and removed on release or cancel.
     */
    private PressTimerTask tapRunnable;

    /**
     * Makes the first onMeasure jump straight to currentScreen without animating.
     */
    private boolean needsInitialScroll = true;

    public int currentScreen = 0;
    /**
     * Target screen of a running scroll, or -1 when none; computeScroll commits it once the
     * scroller finishes.
     */
    private int pendingScreen = -1;

    /**
     * Cube under the finger at touch-down on the first screen, if it launches from data; ROTATE
     * acts on it. A touch-down during selection mode leaves it unchanged.
     */
    private CubeView selectedTile = null;

    public LandscapeViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandscapeViewSwitcher(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Places visible children left to right at their measured widths from x 0, each at the top
        // with its own measured height; GONE children take no space.
        final int childCount = getChildCount();
        int count = 0;
        int delta = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(delta, 0, delta + childWidth, child.getMeasuredHeight());
                delta += childWidth;
                count++;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Both specs must be EXACTLY, otherwise measuring throws.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
        }

        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
        }

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // The first child is measured at getMyWidth(), leaving the rightInset strip beside it;
            // every other child takes the full width given to this view. With a 720 px screen and
            // textScale 1.5 the first child is 639 px wide.
            if (i < 1) {
                int childWidthSpec = MeasureSpec.makeMeasureSpec(getMyWidth(),
                                                                 MeasureSpec.EXACTLY);
                getChildAt(i).measure(childWidthSpec, heightMeasureSpec);
            } else {
                getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // on the first measure, jump to the current screen
        if (needsInitialScroll) {
            // The jump uses getMyWidth() per screen, as scrollToScreen() does.
            scrollTo(currentScreen * getMyWidth(), 0);
            needsInitialScroll = false;
        }
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Captured once here; nothing in this class reads the display width again.
        screenWidth = wm.getDefaultDisplay().getWidth();

        scroller = new FlingScroller(getContext());
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Depends on LauncherState.textScale being set before the view is constructed.
        rightInset = LauncherState.textScale * 54;
    }

    @Override
    public void computeScroll() {

        // While the scroller runs, each frame moves this view to the scroller's position and
        // requests another frame; on API 11 and later the tile view is invalidated too.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            float progress = (float) scroller.getCurrX() / (screenWidth * 2);
            postInvalidate();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tileView.postInvalidate();
            }
        } else if (pendingScreen != -1) {
            /* this is reached when a screen move ends */
            currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
            // pendingScreen is clamped to a valid child index and committed. Leaving the first
            // screen turns the overlay on, drops any queued scrollFinisher and hides the action
            // bar; returning to it turns the overlay off and queues scrollFinisher 25 ms later,
            // removed first so only one is queued.
            if (currentScreen != 0) {
                ((DbLoadListener) getContext()).onOverlayChanged(true);
                removeCallbacks(scrollFinisher);
                ((DbBindListener) getContext()).hideActionBar();
                LauncherState.mainView.onOtherScreenShown();
            } else {
                // first screen
                ((DbLoadListener) getContext()).onOverlayChanged(false);
                removeCallbacks(scrollFinisher);
                postDelayed(scrollFinisher, 25);
                LauncherState.mainView.onFirstScreenShown();
            }
            // Reset so the commit and its notifications run once per move, not on every later
            // computeScroll.
            pendingScreen = -1;
        }
    }

    @Override
    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void setTileView(TestView tv) {
        this.tileView = tv;
    }


    @Override
    public void clear() {
        ((DbLoadListener) getContext()).onOverlayChanged(false);
        // scrollToScreen ignores the request while a scroll is still running, in which case the
        // view stays where it is.
        scrollToScreen(0);
    }

    @Override
    public void setCurrentScreen(int screen) {
        // Sets the index only; nothing scrolls or is notified here.
        currentScreen = screen;
    }

    /**
     * Posted 500 ms after a drag reaches the left or right edge of the tile view.
     */
    final Runnable leftEdgeRunnable = new AutoScrollLeftTask(this);
    final Runnable rightEdgeRunnable = new AutoScrollRightTask(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per touch, obtained lazily and recycled on release or cancel.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                lastTouchX = x;
                lastTouchY = y;

                // Start time of the touch; handleClick passes the elapsed milliseconds to the
                // tapped tile.
                tapDownTime = System.currentTimeMillis();
                dragEndRequested = false;
                tileOffset = tileView.scrollY;
                touchMode = TAPPED;

                ((DbLoadListener) getContext()).onOverlayChanged(false);

                // add a timer to handle pressed states
                if (tapRunnable == null)
                    tapRunnable = new PressTimerTask(this);

                // find tile
                if (tileView.selectedTile == null) { // don't allow selecting during drag
                    // Cubes can be picked only on the first screen and only when no tile is
                    // selected; the pick is what ROTATE acts on later.
                    if (getCurrentScreen() == 0) {
                        Tile t = tileView.tileAtPoint(x, y);
                        // A tile qualifies only if it is a CubeView whose launchFromData() returns
                        // true; launchDataFileName() is then called at once.
                        if (t != null && t instanceof CubeView && ((CubeView) t).launchFromData()) {
                            selectedTile = (CubeView) t;
                            selectedTile.launchDataFileName();
                        } else {
                            selectedTile = null;
                        }
                    } else {
                        selectedTile = null;
                    }
                }

                // The press timer is posted on every down, even when the task object is reused.
                postDelayed(tapRunnable, ViewConfiguration.getTapTimeout());

                break;
            // Drops the tracker and both timers so nothing fires after the gesture is abandoned.
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                if (tapRunnable != null) {
                    removeCallbacks(tapRunnable);
                    tapRunnable = null;
                }

                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                touchMode = NONE;

                break;
            case MotionEvent.ACTION_UP:
                lastTouchX = x;
                lastTouchY = y;

                // Both timers are removed first so neither fires after release.
                if (tapRunnable != null) {
                    removeCallbacks(tapRunnable);
                    tapRunnable = null;
                }

                if (longPressRunnable != null) {
                    removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }

                if (tileView.selectedTile == null) {
                    /* single tap (or no tap) */
                    if (touchMode == CANCELED || touchMode == MOVED || touchMode == TAPPED) {
                        if (tileView.selectedTile == null) {
                            // TAP and everything else
                            handleClick(x, y);
                        }
                    }

                    /* act on the velocityTracker we used to scroll/fling */
                    else if (touchMode == SWITCH) {

                        // Velocity in pixels per second, capped at maxFlingVelocity. Over 1000
                        // px/s to the right goes back one screen, over 1000 px/s to the left
                        // forward one, within the child range; slower releases snap to the nearest
                        // screen. For example vx 1500 on screen 1 scrolls to screen 0.
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                        int vx = (int) velocityTracker.getXVelocity();

                        if (vx > 1000 && currentScreen > 0) {
                            scrollToScreen(currentScreen - 1);
                        } else if (vx < -1000 && currentScreen < getChildCount() - 1) {
                            scrollToScreen(currentScreen + 1);
                        } else {
                            snapToNearestScreen();
                        }

                        if (this.velocityTracker != null) {
                            this.velocityTracker.recycle();
                            this.velocityTracker = null;
                        }
                    }

                    /* fling the slidemenu */
                    else if (touchMode == SCROLL) {
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int vx = (int) velocityTracker.getXVelocity();

                        // A rightward fling over 1000 px/s that began with the tile list at its
                        // top calls LauncherState.onEdgeFling when flag value 4 is set in
                        // layoutInfo, which addItem must have set; otherwise the horizontal
                        // velocity goes to touchFling as its second argument.
                        if (tileOffset == 0 && (layoutInfo.flags & 4) == 4 && vx > 1000) {
                            LauncherState.onEdgeFling(getContext());
                        } else {
                            tileView.touchFling(0, vx);
                        }
                    }

                    /* Rotate cube */
                    else if (touchMode == ROTATE && selectedTile != null) {
                        // The vertical velocity is negated before settleRotation.
                        final VelocityTracker velocityTracker = this.velocityTracker;
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        int vy = (int) velocityTracker.getYVelocity();
                        selectedTile.settleRotation(-vy);
                    }
                }


                /* end drag into a new slot */
                else {

                    /* single tap to exit selection mode */
                    if (touchMode == TAPPED || touchMode == CANCELED || touchMode == MOVED) {
                        // In selection mode a tap on the selected tile's right corner removes it
                        // and ends selection mode, and a tap on its left corner opens its editor;
                        // both break out of the switch at once, so touchMode is reset here instead
                        // of below.
                        if (tileView.selectedTile != null) {
                            // check controls
                            if (tileView.selectedTile.hitsRightCorner(x, y)) {
                                // removing
                                tileView.removeTile(tileView.selectedTile);
                                // exit selection mode
                                tileView.endSelectionMode( tileView.getTiles().size() );
                                draggedTile = null;
                                touchMode = NONE;
                                break;
                            }

                            if (tileView.selectedTile.hitsLeftCorner(x, y)) {
                                // editing
                                tileView.selectedTile.openEditor();
                                draggedTile = null;
                                touchMode = NONE;
                                break;
                            }
                        }

                        // The release point is stored on the tile view before hit testing.
                        tileView.lastX = x;
                        tileView.lastY = y;
                        Tile t = tileView.tileAtPoint(x, y);
                        Log.i("gllauncher", "tileAt=" + t + " " + (t != null ? t.title : ""));

                        // Tapping empty space ends selection mode, another tile moves the
                        // selection to it, and the selected tile itself changes nothing.
                        if (t == null) {
                            // clicking nowhere terminates drag
                            tileView.endSelectionMode( tileView.getTiles().size() );
                            Log.d("gllauncher", "selection mode terminated.");
                        } else if (t != tileView.selectedTile) {
                            tileView.selectTile(t);
                            Log.i("gllauncher", "switching from tile " + draggedTile + " to " + t);
                            draggedTile = t;
                        } else {
                            Log.i("gllauncher", "Located " + t + " which is original.");
                        }
                    }

                    /* terminate end-drag by dragging to new location */
                    else if (touchMode == DRAG) {
                        // endDrag reports whether the drop was taken. If not, the release point is
                        // hit tested like a tap: empty space ends selection mode and a tile
                        // becomes the new selection. If it was, selection mode ends only when the
                        // last startDrag had failed.
                        boolean r = tileView.endDrag(x, y);
                        Log.d("gllauncher", "drag end request=" + r);
                        if (!r) {
                            Tile hit = tileView.tileAtPoint(x, y);
                            Log.d("gllauncher", "found tile " + hit + " from location");
                            if (hit == null) {
                                // hit outside any tile exits selection mode
                                tileView.endSelectionMode( tileView.getTiles().size() );
                            } else {
                                tileView.selectTile(hit);
                                draggedTile = hit;
                            }
                        } else {
                            Log.d("gllauncher", "endDragRequest=" + dragEndRequested);
                            if (dragEndRequested) {
                                tileView.endSelectionMode( tileView.getTiles().size() );
                            }
                        }

                    }

                }

                // Shared cleanup for every release path except the corner controls, which break
                // out earlier.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }

                touchMode = NONE;

                break;

            case MotionEvent.ACTION_MOVE:
                // deltaX and deltaY are positive when the finger moves left or up, so
                // scrollBy(deltaX) follows the finger.
                final int deltaX = (int) (lastTouchX - x);
                final int deltaY = (int) (lastTouchY - y);
                final int xDiff = (int) Math.abs(x - lastTouchX);
                final int yDiff = (int) Math.abs(y - lastTouchY);
                // Touch position in content coordinates plus 29 * textScale; the same term is
                // added to the SWITCH threshold below, so apart from truncation the test is
                // getScrollX() + x > getMyWidth().
                final int absX = (int) (getScrollX() + x + LauncherState.textScale * 29);

                // With no tile selected, or while one is dragged, lastTouchX/Y are reset on every
                // move, so the slop test sees only the motion since the previous event; on a
                // selected tile before its drag starts, it sees the motion since touch-down.
                boolean xMoved = xDiff > touchSlop;
                boolean yMoved = yDiff > touchSlop;

                // Current offset, which is also the farthest a rightward pan can go before scrollX
                // reaches 0.
                int maxScroll = getScrollX();

                // with a cube under the finger, only the dominant direction counts
                if (xMoved && yMoved && selectedTile != null) {
                    if (xDiff > yDiff) {
                        xMoved = true;
                        yMoved = false;
                    } else {
                        xMoved = false;
                        yMoved = true;
                    }
                }

                // From a state with no gesture yet, a horizontal move past slop picks SWITCH if
                // the touch lies right of the first screen's width in content coordinates, else
                // SCROLL. With a 720 px screen and textScale 1.5, getMyWidth is 639, so on screen
                // 0 a touch at x 650 switches and one at x 600 scrolls. Either way the long press
                // is cancelled.
                if (xMoved && (touchMode == TAPPED || touchMode == CANCELED || touchMode == MOVED)) {

                    if (absX > screenWidth - rightInset + LauncherState.textScale * 29) {
                        touchMode = SWITCH;
                    } else {
                        touchMode = SCROLL;
                    }

                    if (longPressRunnable != null) {
                        removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                    }
                } else if (yMoved && (touchMode == TAPPED || touchMode == CANCELED || touchMode == MOVED) && selectedTile != null) {
                    // Vertical movement starts a rotation only when a cube was picked at
                    // touch-down.
                    touchMode = ROTATE;

                    if (longPressRunnable != null) {
                        removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                    }
                }


                /* stay within bounds (when not in drag mode) */
                if (tileView.selectedTile == null) {
                    lastTouchX = x;
                    lastTouchY = y;

                    if (touchMode == SWITCH) {

                        // Panning right (deltaX < 0) is limited to the current offset so scrollX
                        // stays at or above 0; panning left is limited so scrollX never passes the
                        // last child's right edge minus getMyWidth(). With children 639 and 720 px
                        // wide that maximum is 720.
                        if (deltaX < 0) {
                            if (maxScroll > 0) scrollBy(Math.max(-maxScroll, deltaX), 0);

                        } else if (deltaX > 0) {
                            int availableToScroll = getChildAt(getChildCount() - 1).getRight() - maxScroll - getMyWidth();
                            if (availableToScroll > 0)
                                scrollBy(Math.min(availableToScroll, deltaX), 0);
                        }
                    }

                    /* scroll slidemenu */
                    else if (touchMode == SCROLL) {
                        touchMode = SCROLL;
                        if (tileView.selectedTile == null) {
                            // The horizontal delta is passed to flingBy as its second argument.
                            tileView.flingBy(0, deltaX);
                            tileView.invalidate();
                        }
                    } else if (touchMode == ROTATE) {
                        // The vertical step since the previous event rotates the picked cube
                        // directly.
                        selectedTile.rotateBy(deltaY);
                    }

                } else {
                    // lastTouchX/Y move only while dragging, so this is the motion since touch-down
                    // until a drag starts, and since the previous event after that.
                    final int dragX = (int) (lastTouchX - x);
                    final int dragY = (int) (lastTouchY - y);

                    // While no drag has started, moving past slop outside the corner controls
                    // turns this into a drag. A horizontal move past slop has already set SCROLL
                    // or SWITCH above, which sends this same event down the drag branch instead.
                    if (touchMode == TAPPED || touchMode == CANCELED || touchMode == MOVED) {
                        // the corner controls are handled on release
                        if (!tileView.selectedTile.hitsRightCorner(x, y) && !tileView.selectedTile.hitsLeftCorner(x, y)) {
                            enterTileDrag(dragX, dragY);
                        }
                    } else {
                        // Every later move forces DRAG and forwards the step since the previous
                        // event; a false return from startDrag marks that selection mode should
                        // end on release.
                        touchMode = DRAG;
                        if (tileView.selectedTile.startDrag(dragX, dragY, x, y)) {
                            tileView.updateDropTarget();
                            dragEndRequested = false;
                        } else {
                            dragEndRequested = true;
                        }

                        // start scrolling at edges
                        if (x < 48 * LauncherState.textScale / 1.5f) {
                            tileView.nudgeBack();
                            postDelayed(leftEdgeRunnable, 500);
                            tileView.postInvalidate();
                        } else if (x > tileView.getWidth() - 48 * LauncherState.textScale / 1.5f) {
                            tileView.nudgeRight();
                            postDelayed(rightEdgeRunnable, 500);
                            tileView.postInvalidate();
                        }

                        // Only here, in the drag branch, does the reference point advance, making
                        // later dragX and dragY per-event steps.
                        lastTouchX = x;
                        lastTouchY = y;
                    }
                }

                break;
        }

        return true;
    }


    /**
     * Receives the movement since touch-down and switches to DRAG when either one's magnitude exceeds
     * touchSlop. Otherwise the mode is unchanged.
     */
    private void enterTileDrag(int dx, int dy) {
        if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
            touchMode = DRAG;
        }
    }

    private void snapToNearestScreen() {
        // Adding half a screen before integer division rounds to the nearest screen: with width
        // 639, scrollX 300 gives (300 + 319) / 639 = 0 and scrollX 330 gives 649 / 639 = 1.
        final int newFocusedPage = (getScrollX() + getMyWidth() / 2) / getMyWidth();
        scrollToScreen(newFocusedPage);
    }

    @Override
    public void scrollToScreen(int which) {

        // A request while the scroller is still running is ignored, not queued.
        if (scroller.isFinished()) {
            int newScreen = Math.max(0, Math.min(which, getChildCount() - 1));

            pendingScreen = newScreen;

            // Duration scales with distance, 750 ms per full getMyWidth(); with width 639, a move
            // from scrollX 320 to 639 is 319 px and takes 319 * 750 / 639 = 374 ms.
            int delta = (pendingScreen * getMyWidth()) - getScrollX();
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta * 750) / getMyWidth());

            // The arrow is looked up once and cached until addItem clears it; its rotation lasts
            // the pixel distance in ms, but at least 350.
            if (arrowView == null) {
                arrowView = (ArrowView) findViewById(Id.arrow);
            }

            if (arrowView != null)
                arrowView.animateRotation(Math.max(350, Math.abs(delta)), pendingScreen);

            invalidate();
            // On API 11 and later the tile view is invalidated as well, matching computeScroll.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tileView.invalidate();
            }
        }
    }

    /**
     * Width of one screen step and of the first child: display width minus rightInset, truncated
     * to an int.
     */
    public int getMyWidth() {
        return (int) (screenWidth - rightInset);
    }

    private long tapDownTime = 0;

    private void handleClick(float x, float y) {

        // Press duration in ms since touch-down, not a clock time.
        final long eventTimestamp = System.currentTimeMillis() - tapDownTime;

        // cancel pending long press
        if (longPressRunnable != null) {
            removeCallbacks(longPressRunnable);
            longPressRunnable = null;
        }

        Log.i("gllauncher", "*** click detected: " + getCurrentScreen());
        // Acts only once no screen scroll is running. On the first screen, a tap left of the arrow
        // strip goes to the tile under it and returns early, skipping the reset at the end.
        if (scroller.isFinished() && getCurrentScreen() == 0) {
            // tap on a tile
            if (x < screenWidth - rightInset) {
                Tile t = tileView.tileAtPoint(x, y);
                if (t != null) {
                    t.handleTap(lastTouchX, lastTouchY, eventTimestamp);
                    return;
                }
            }

            // Switch to widgetview.
            float left = (screenWidth - rightInset) + rightInset / 2 - tileView.arrowBitmap.getWidth() / 2f;
            // Hit box for the arrow: arrowBitmap-sized, centred in the rightInset strip, top at 24
            // * textScale, grown by 20 * textScale / 1.5 on every side. With a 720 px screen,
            // textScale 1.5 and a 40 px wide arrow it spans x 639.5 to 719.5.
            float top = LauncherState.textScale * 24;
            RectF widgetRect = new RectF(left, top, left + tileView.arrowBitmap.getWidth(), top
                    + tileView.arrowBitmap.getHeight());
            widgetRect.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);

            Log.i("gllauncher", widgetRect + " contains " + x + "," + y);

            if (widgetRect.contains(x, y)) {
                scrollToScreen(1);
            }

        } else if (scroller.isFinished() && getCurrentScreen() == 1) {
            // Go back to the first screen.
            float left = (rightInset / 2) + 0 - tileView.arrowBitmap.getWidth() / 2f;
            // On the second screen the same box is centred rightInset / 2 from the left edge, and
            // a tap in it returns to screen 0; other screens get no tap handling here.
            float top = LauncherState.textScale * 24;
            RectF widgetRect = new RectF(left, top, left + tileView.arrowBitmap.getWidth(), top
                    + tileView.arrowBitmap.getHeight());
            widgetRect.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);

            Log.i("gllauncher", widgetRect + " contains (bk) " + x + "," + y);

            if (widgetRect.contains(x, y)) {
                scrollToScreen(0);
            }
        }

        // clear selection
        draggedTile = null;
        touchMode = NONE;
    }

    /**
     * Tile under the finger on an intercepted down, then the latest selection target in selection
     * mode; clicks and corner actions clear it.
     */
    Tile draggedTile = null;

    /**
     * Both views are found by id on first use and cached; addItem clears the caches so they are
     * looked up again.
     */
    private SearchView searchView = null;
    private ArrowView arrowView = null;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception happens only on the first screen with a tile view set. In selection mode,
        // or while the tile view reports it is not scrolling, every event is taken at once.
        if (tileView == null)
            return false;

        if (currentScreen != 0)
            return false;

        if (tileView.selectedTile != null)
            return true;

        if (!tileView.isScrolling())
            return true;

        final int action = ev.getAction();

        // Once a gesture is under way, moves go straight to onTouchEvent.
        if (action == MotionEvent.ACTION_MOVE && touchMode != NONE) {
            return true;
        }

        float x = ev.getX();
        float y = ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                draggedTile = tileView.tileAtPoint(x, y);
                longPressPending = true;
                // The mode becomes SCROLL only if the tile view is not scrolling at this moment;
                // the return value then claims the touch from this down on.
                touchMode = tileView.isScrolling() ? NONE : SCROLL;

                // add a timer that triggers a long click to initiate drag.
                if (longPressRunnable == null) {
                    // At most one long-press task is queued; it fires after the long-press plus
                    // tap timeouts unless a release, cancel or horizontal move removes it first.
                    longPressRunnable = new LongPressTask(this);
                    getHandler().postDelayed(longPressRunnable,
                                             ViewConfiguration.getLongPressTimeout()
                                                     + ViewConfiguration.getTapTimeout());
                    Log.i("gllauncher", "long press scheduled");
                }

                break;
            case MotionEvent.ACTION_UP:
                touchMode = NONE;

                if (longPressRunnable != null) {
                    getHandler().removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                    // The current screen's child also has its own long press cancelled.
                    getChildAt(currentScreen).cancelLongPress();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int xDiff = (int) Math.abs(x - lastTouchX);
                int yDiff = (int) Math.abs(y - lastTouchY);

                boolean xMoved = xDiff > touchSlop;

                // A horizontal move past slop claims the touch for scrolling and cancels the
                // pending long press, once per touch thanks to longPressPending.
                if (xMoved) {
                    touchMode = SCROLL;
                    if (longPressPending) {
                        longPressPending = false;
                        getHandler().removeCallbacks(longPressRunnable);
                        longPressRunnable = null;
                        getChildAt(currentScreen).cancelLongPress();
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (longPressRunnable != null) {
                    getHandler().removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                    getChildAt(currentScreen).cancelLongPress();
                }
                break;
        }

        // true hands this and later events of the touch to onTouchEvent.
        return touchMode != NONE;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (searchView == null) {
            searchView = (SearchView) findViewById(Id.search);
        }

        // fade search view out.
        if (searchView != null) {
            // Alpha rises linearly from 0 at scrollX 0 to 255 at one main view width, clamped to
            // 0..255; with a 720 px main view, scrollX 360 gives 127.
            int alpha = (int) (l / (float) (LauncherState.mainView.getMeasuredWidth()) * 255);
            if (alpha < 0) alpha = 0;
            if (alpha > 255) alpha = 255;
            searchView.setViewAlpha(alpha);
        }
    }

    DesktopLayout layoutInfo;

    @Override
    public void addItem(Settings2 settings, DesktopLayout item) {

        // Cached arrow and search views are dropped so the next use looks them up again.
        arrowView = null;
        searchView = null;

        // Kept for the flag test on release in SCROLL mode.
        layoutInfo = item;

        ((SearchView) findViewById(Id.search)).loadIcon();
        // The search view's visibility follows settings.hideSearch.
        if (settings.hideSearch) {
            ((SearchView) findViewById(Id.search)).setVisibility(View.GONE);
        } else {
            ((SearchView) findViewById(Id.search)).setVisibility(View.VISIBLE);
        }

        // Flag value 2 in the layout decides whether the widgets view is shown.
        if ( (layoutInfo.flags & 2) == 2 ) {
            findViewById(Id.widgets).setVisibility(View.VISIBLE);
        } else {
            findViewById(Id.widgets).setVisibility(View.GONE);
        }

    }

    // posted shortly after a move back to the first screen ends
    private final Runnable scrollFinisher = new LauncherRefreshTask(this);
}
