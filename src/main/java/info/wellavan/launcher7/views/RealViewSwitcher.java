/*
 * Lays its child screens side by side and moves between them horizontally, with a FlingScroller
 * animating the scroll position and the wallpaper offset following it. A touch first passes
 * through onInterceptTouchEvent. That method takes the gesture on the first screen, then
 * onTouchEvent runs a state machine in touchState. Depending on the state, the gesture scrolls
 * screens, scrolls the tile view vertically, rotates a cube tile, drags a selected tile, or ends
 * as a tap handled by handleTapAt. scrollToScreen starts an animated switch, and computeScroll
 * records the new screen once it ends. setTileView must be called before any touch, and the
 * Context must implement DbBindListener, DbLoadListener and DbChangeListener.
 */
package info.wellavan.launcher7.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.DbBindListener;
import info.wellavan.launcher7.database.DbChangeListener;
import info.wellavan.launcher7.database.DbLoadListener;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.scroll.FlingScroller;
import info.wellavan.launcher7.tiles.CubeView;
import info.wellavan.launcher7.tiles.Tile;

import java.lang.reflect.Method;

/**
 * Horizontal switcher between the tile screen and the following screens.
 */
public class RealViewSwitcher extends ViewGroup implements ScreenContainer
{

	/**
	 * Touch states used by the switcher.
	 */
	static final class TouchModes
	{
		static final int IDLE = 0;
		static final int START_IN_SCREEN_SCROLLING = 1;
		static final int START_IN_DESKTOP_SCROLLING = 2;
		static final int NOTIFICATIONS_FULL = 4;
		static final int NOTIFICATIONS_FAST_CANCEL = 5;
		/**
		 * onTouchEvent treats POSSIBLE_START_OF_TOUCH and both TILE_DRAGGING_WAITING states alike
		 * in every branch, so they differ only in name.
		 */
		static final int POSSIBLE_START_OF_TOUCH = 6;
		static final int TILE_DRAGGING_WAITING = 7;
		static final int TILE_DRAGGING_WAITING_2 = 8;
		static final int TILE_DRAGGING = 9;
	}

	/**
	 * Index of the screen that is shown. setCurrentScreen and computeScroll clamp it to
	 * 0..childCount-1 when they set it.
	 */
	public int currentScreen;

	private WallpaperManager wallpaperManager = null;

	private VelocityTracker velocityTracker;
	/**
	 * Shared by onInterceptTouchEvent and onTouchEvent, so a state set while intercepting carries
	 * into the touch handling of the same gesture.
	 */
	int touchState = TouchModes.IDLE;

	/**
	 * Reference point for move deltas. It is set on ACTION_DOWN and moved to each new event while
	 * scrolling or dragging, so those deltas are per event, not from the start.
	 */
	float downX;
	float downY;

	private int touchSlop;
	private int maxFlingVelocity;

	private FlingScroller scroller;

	/**
	 * -1 means no switch in progress. scrollToScreen sets it, and computeScroll uses it once the
	 * scroller has finished.
	 */
	private int pendingScreen = -1;
	/**
	 * Smaller display dimension, fixed at construction. Wallpaper offsets divide the scroll
	 * position by twice this value, and handleTapAt uses it to place the first screen's arrow.
	 */
	private int screenSize;
	boolean compactMode;
	private IndexSelectionListener screenSwitchListener;
	private DesktopLayout layoutConfig;

	/**
	 * Lets onMeasure jump straight to currentScreen only on the first measure pass.
	 */
	private boolean firstLayout = true;
	TestView mainScreen;

	public TestView getMainScreen()
	{
		return mainScreen;
	}

	@Override
	public void setTileView(TestView tileView)
	{
		this.mainScreen = tileView;
	}

	public RealViewSwitcher(final Context context)
	{
		super(context);
		init();
	}

	public RealViewSwitcher(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * Runs from both constructors, before any layout or touch, to set up the scroller, the screen
	 * size, the touch thresholds and the initial compact flag.
	 */
	private void init()
	{
		// Create the scroller we will use to scroll when the user messes around
		scroller = new FlingScroller(getContext());

		// Find the size (in pixels) of the smallest dimension (how many pixels
		// is the "width" of the screen?)
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// Taking the smaller side gives the portrait width whatever the current orientation.
		if (display.getWidth() < display.getHeight())
			screenSize = display.getWidth();
		else
			screenSize = display.getHeight();

		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

		wallpaperManager = WallpaperManager.getInstance(getContext());
		// Starting value only; addItem overwrites it with the settings it receives.
		compactMode = TileDatabase.getInstance(getContext()).loadSettings().hideSearch;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Obtained lazily per gesture; the ACTION_UP branches below recycle it and set it back to
		// null.
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			// Unlike downY, this stays fixed for the whole gesture, so MOVE and UP can tell
			// whether the drag began at the top edge.
			touchStartY = y;
			pressStartTime = System.currentTimeMillis();

			tileDragCancelled = false;
			// With no tile selected, a press can lead to scrolling, cube rotation or a tap; with a
			// selection, it leads to dragging or editing that tile.
			if (mainScreen.selectedTile == null)
			{
				// Stop a running scroll where it would end.
				if (!scroller.isFinished())
				{
					scroller.abortAnimation();
					// Jumping to the final X leaves pendingScreen set, so the next computeScroll
					// still records the screen the scroll was heading to.
					scrollTo(scroller.getFinalX(), 0);
				}

				mainScreen.abortScroll();
				// A press while the notifications are fully shown only switches to fast cancel and
				// skips the rest of the down handling.
				if (touchState == TouchModes.NOTIFICATIONS_FULL)
				{
					touchState = TouchModes.NOTIFICATIONS_FAST_CANCEL;
					downY = event.getY();
					break;
				}

				// Did we hit a cube tile? If we did, remember it so that
				// horizontal moves rotate it.
				if (this.getCurrentScreen() == 0)
				{
					Tile tile = mainScreen.tileAtPoint(x, y);
					// Only cube tiles whose launchFromData returns true become draggedTile; any
					// other press clears it, so a stale cube from an earlier gesture is never
					// rotated.
					if (tile != null && tile instanceof CubeView && ((CubeView) tile).launchFromData())
					{
						this.draggedTile = (CubeView) tile;
						this.draggedTile.launchDataFileName();
					}
					else
					{
						this.draggedTile = null;
					}
				}
				else
				{
					this.draggedTile = null;
				}

				if (touchState == TouchModes.START_IN_SCREEN_SCROLLING
						|| touchState == TouchModes.START_IN_DESKTOP_SCROLLING)
				{
					// A press right of the left tile column while scrolling
					// either keeps scrolling or stops it; otherwise it stops.
					if (x > Tile.tileSize * 1 + Tile.gap * 2)
					{
						touchState = (scroller.isFinished()) ? TouchModes.IDLE : TouchModes.START_IN_SCREEN_SCROLLING;
					}
					else
					{
						touchState = TouchModes.IDLE;
					}
				}
				else
				{
					// A fresh press waits to see whether it turns into a tap or a move; the
					// tap-timeout runnable is posted meanwhile.
					touchState = TouchModes.POSSIBLE_START_OF_TOUCH;
					if (tapTimeoutRunnable == null)
					{
						tapTimeoutRunnable = new TapTimeoutRunnable(this);
					}
					postDelayed(tapTimeoutRunnable, ViewConfiguration.getTapTimeout());
				}

				downX = x;
				downY = y;
			}
			else
			{
				// A drag already in progress keeps its state; otherwise tap detection starts again
				// for the selected tile.
				if (touchState != TouchModes.TILE_DRAGGING)
				{
					if (tapTimeoutRunnable == null)
					{
						tapTimeoutRunnable = new TapTimeoutRunnable(this);
					}
					touchState = TouchModes.POSSIBLE_START_OF_TOUCH;
					postDelayed(tapTimeoutRunnable, ViewConfiguration.getTapTimeout());
				}
				downX = x;
				downY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
		{
			if (mainScreen.selectedTile == null) // No item selected state
			{
				final int deltaX = (int) Math.abs(x - downX);
				final int deltaY = (int) Math.abs(y - downY);
				switch (touchState)
				{
				case TouchModes.START_IN_SCREEN_SCROLLING:
				case TouchModes.START_IN_DESKTOP_SCROLLING:
					final boolean xMoved = deltaX > touchSlop;
					final boolean yMoved = deltaY > touchSlop;
					if (xMoved || yMoved)
					{
						if (touchState == TouchModes.IDLE)
						{
							if (deltaY > deltaX)
								touchState = TouchModes.START_IN_DESKTOP_SCROLLING;
							else
								touchState = TouchModes.START_IN_SCREEN_SCROLLING;
						}
					}

					if (touchState == TouchModes.START_IN_DESKTOP_SCROLLING)
					{
						// Positive when the finger moves up. downY is advanced right away so the
						// next move scrolls only by the new distance.
						final int deltaPixelsY = (int) (downY - y);
						downY = y;
						Context c = this.getContext();
						DbBindListener lc = ((DbBindListener) c);
						// This holds when pulling notifications is allowed, the status bar is
						// hidden and the gesture began within 45 * textScale / 1.5 px of the top
						// (45 px at textScale 1.5). The tile view is then left still, and
						// ACTION_UP expands the status bar.
						if (!LauncherState.notificationPullDisabled && lc.getStatusBar().getVisibility() == View.GONE
								&& touchStartY < 45 * LauncherState.textScale / 1.5f)
						{
							// The drag started at the top edge; the status bar
							// is pulled down on release.
						}
						else
						{
							mainScreen.flingBy(0, deltaPixelsY);
							mainScreen.invalidate();
						}
					}
					else if (touchState == TouchModes.START_IN_SCREEN_SCROLLING)
					{
						if (draggedTile == null)
						{
							// The horizontal screen is being scrolled over,
							// simply scroll over the screen.
							final int scrollDelta = (int) (downX - x);
							downX = x;

							// Perform Horizontal Scroll
							final int scrollX = getScrollX();
							int scrolledBy = 0;
							if (scrollDelta < 0)
							{
								// Scrolling to the left
								// Never scroll to a negative value (ie. before
								// the first screen)
								if (scrollX > 0)
								{
									// Clamped so the scroll position never goes below 0; for
									// example, at scrollX 30 a delta of -50 scrolls by only -30.
									scrollBy(Math.max(-scrollX, scrollDelta), 0);
									scrolledBy = Math.max(-scrollX, scrollDelta);
								}
							}
							else if (scrollDelta > 0)
							{
								// Scrolling to the right
								final int availableToScroll = getChildAt(getChildCount() - 1).getRight() - scrollX
										- getMyWidth();

								// Never allow the user to scroll past the last
								// screen
								if (availableToScroll > 0)
								{
									// We can scroll, but only so much
									scrollBy(Math.min(availableToScroll, scrollDelta), 0);
									scrolledBy = Math.min(availableToScroll, scrollDelta);
								}
							}

							// Set the wallpaper offset to the new scroll position.
							float offset = (float) (scrollX + scrolledBy) / (screenSize * 2);
							if (!mainScreen.fixedWallpaper)
							{
								wallpaperManager.setWallpaperOffsets(getWindowToken(), offset, 0);
							}

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
							{
								mainScreen.postInvalidate();
							}
						}
						else
						{
							// A cube tile was hit: rotate it instead of
							// scrolling the screen.
							final int scrollDelta = (int) (downX - x);
							downX = x;
							// The sign is flipped so that the cube turns the same way the finger
							// moves.
							draggedTile.rotateBy(-scrollDelta);
						}
					}
					break;
				case TouchModes.POSSIBLE_START_OF_TOUCH:
				case TouchModes.TILE_DRAGGING_WAITING:
				case TouchModes.TILE_DRAGGING_WAITING_2:
				{
					// The state stays waiting until the move passes the touch slop; then a
					// direction is picked.
					chooseScrollDirection(deltaX, deltaY);
				}
					break;
				}
			}
			else
			// Item-selected state
			{
				// These are signed deltas from the down point until a drag starts, and from the
				// previous event once dragging, since the dragging branch then resets downX and
				// downY.
				final int deltaX = (int) (downX - x);
				final int deltaY = (int) (downY - y);
				if (touchState == TouchModes.POSSIBLE_START_OF_TOUCH || touchState == TouchModes.TILE_DRAGGING_WAITING
						|| touchState == TouchModes.TILE_DRAGGING_WAITING_2)
				{
					// A press on either corner control never starts a drag, so ACTION_UP can still
					// treat it as a delete or edit tap.
					boolean gotDeleted = mainScreen.selectedTile.hitsRightCorner(x, y);
					if (!gotDeleted)
					{
						gotDeleted = mainScreen.selectedTile.hitsLeftCorner(x, y);
					}
					if (!gotDeleted)
					{
						beginDragIfMoved(deltaX, deltaY);
					}
				}
				else
				{
					// Any state other than the waiting ones, including IDLE, counts as an active
					// drag here.
					touchState = TouchModes.TILE_DRAGGING;
					// Recorded only once per drag; UP and CANCEL reset it to 0.
					if (moveStartTime == 0)
					{
						moveStartTime = System.currentTimeMillis();
					}

					// A false result marks the drag as cancelled. On release, if endDrag returns
					// true, the selection is then ended.
					if (this.mainScreen.selectedTile.startDrag(deltaX, deltaY, x, y))
					{
						mainScreen.updateDropTarget();
						tileDragCancelled = false;
					}
					else
					{
						tileDragCancelled = true;
					}

					// Let's see if we need to scroll up or down the
					// tile screen.
					if (y < 48 * LauncherState.textScale / 1.5f)
					{
						mainScreen.scrollUp();
						postDelayed(scrollUpRunnable, 500);
						mainScreen.postInvalidate();
					}
					else if (y > mainScreen.getHeight() - 48 * LauncherState.textScale / 1.5f)
					{
						mainScreen.scrollDown();
						postDelayed(scrollDownRunnable, 500);
						mainScreen.postInvalidate();
					}

					downX = x;
					downY = y;
				}
			}
		}

			break;
		case MotionEvent.ACTION_UP:
		{
			if (mainScreen.selectedTile == null) // No item selected state
			{
				if (touchState == TouchModes.POSSIBLE_START_OF_TOUCH || touchState == TouchModes.TILE_DRAGGING_WAITING
						|| touchState == TouchModes.TILE_DRAGGING_WAITING_2)
				{
					// The flags bit with value 4 lets a fast rightward swipe on the first screen
					// open the menu instead of being taken as a tap.
					if ((layoutConfig.flags & 4) == 4 && getCurrentScreen() == 0)
					{
						// A fast swipe to the right opens the menu instead of
						// tapping.
						final VelocityTracker velocityTracker = this.velocityTracker;
						// Velocity in pixels per second, capped at the system maximum fling
						// velocity. A positive X means the finger moved right.
						velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
						final int velocityX = (int) velocityTracker.getXVelocity();
						if (velocityX > 1000)
						{
							this.openLauncherMenu();
						}
						else
						{
							this.handleTapAt(x, y);
						}
					}
					else
					{
						this.handleTapAt(x, y);
					}

					if (velocityTracker != null)
					{
						velocityTracker.recycle();
						velocityTracker = null;
					}
				}
				else if (touchState == TouchModes.START_IN_SCREEN_SCROLLING)
				{
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					final int velocityX = (int) velocityTracker.getXVelocity();

					if (draggedTile == null)
					{
						// A rightward fling above 1000 px/s goes back one screen, and a leftward
						// one goes forward. On the first screen, with flag 4, a rightward fling
						// opens the menu instead. Slower releases snap to the nearest screen.
						if (velocityX > 1000 && currentScreen > 0)
						{
							// Fling hard enough to move left.
							// Go to the previous screen.
							this.scrollToScreen(currentScreen - 1);
						}
						else if ((layoutConfig.flags & 4) == 4 && velocityX > 1000 && currentScreen == 0)
						{
							this.openLauncherMenu();
						}
						else if (velocityX < -1000 && currentScreen < getChildCount() - 1)
						{
							// Fling hard enough to move right.
							// Go to the next screen.
							this.scrollToScreen(currentScreen + 1);
						}
						else
						{
							this.snapToNearestScreen();
						}
					}
					else
					{
						// For a cube rotation, the release velocity goes to the cube instead of
						// scrolling the screens.
						draggedTile.settleRotation(velocityX);
					}

					if (this.velocityTracker != null)
					{
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}

				}
				else if (touchState == TouchModes.START_IN_DESKTOP_SCROLLING)
				{
					final VelocityTracker velocityTracker = this.velocityTracker;
					velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
					final int velocityY = (int) velocityTracker.getYVelocity();
					Context c = this.getContext();
					DbBindListener lc = ((DbBindListener) c);
					// The same top-edge test as in ACTION_MOVE. If it passes, the status bar is
					// expanded through reflection and any failure is only logged; otherwise the
					// vertical velocity flings the tile view.
					if (!LauncherState.notificationPullDisabled && lc.getStatusBar().getVisibility() == View.GONE
							&& touchStartY < 45 * LauncherState.textScale / 1.5f)
					{
						Log.i("gllauncher", "*** TIME TO ROLL DOWN NOTIFICATIONS");
						// The drag started at the top edge: expand the status
						// bar through the hidden StatusBarManager API.
						try
						{
							Object service = getContext().getSystemService("statusbar");
							Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
							Method expand = statusbarManager.getMethod("expand");
							expand.setAccessible(true);
							expand.invoke(service);

							if (!LauncherState.notificationPullDisabled)
							{
								mainScreen.onStatusBarExpanded(true);
								mainScreen.statusBarExpanded = true;
							}
						}
						catch (Exception e)
						{
							Log.e("gllauncher", "error expanding statusbar", e);
						}
					}
					else
					{
						mainScreen.touchFling(0, velocityY);
					}
					if (currentScreen != 0)
					{
						((DbLoadListener) getContext()).onOverlayChanged(true);
					}
					if (this.velocityTracker != null)
					{
						this.velocityTracker.recycle();
						this.velocityTracker = null;
					}
				}

			}
			else
			// Item-selected state
			{
				if (touchState == TouchModes.POSSIBLE_START_OF_TOUCH || touchState == TouchModes.TILE_DRAGGING_WAITING
						|| touchState == TouchModes.TILE_DRAGGING_WAITING_2)
				{
					// Either remove the selected tile, run its action or
					// move the selection.
					if (mainScreen.selectedTile != null)
					{
						// The right corner removes the tile and the left corner opens its editor.
						// Both reset the touch state and return right away.
						boolean gotDeleted = mainScreen.selectedTile.hitsRightCorner(x, y);
						if (gotDeleted)
						{
							mainScreen.removeTile(mainScreen.selectedTile);
							mainScreen.endSelectionMode(mainScreen.getTiles().size());
							pressedItem = null;
							touchState = TouchModes.IDLE;
							moveStartTime = 0;
							return true;
						}

						gotDeleted = mainScreen.selectedTile.hitsLeftCorner(x, y);
						if (gotDeleted)
						{
							mainScreen.selectedTile.openEditor();
							pressedItem = null;
							touchState = TouchModes.IDLE;
							moveStartTime = 0;
							return true;
						}
					}

					// Stores the tap position on the tile view before the selection changes.
					mainScreen.lastX = x;
					mainScreen.lastY = y;

					// The x and y axis were so small it's gonna be a tap.
					Tile tile = this.mainScreen.tileAtPoint(x, y);
					// A tap on empty space ends selection mode, a tap on another tile moves the
					// selection to it, and a tap on the selected tile changes nothing.
					if (tile == null)
					{
						mainScreen.endSelectionMode(mainScreen.getTiles().size());
					}
					else
					{
						// Only move focus if we have to!
						if (tile != mainScreen.selectedTile)
						{
							mainScreen.selectTile(tile);
							pressedItem = tile;
						}
					}
				}
				else if (touchState == TouchModes.TILE_DRAGGING)
				{
					// If endDrag returns false, the tile under the finger becomes selected, or
					// selection mode ends when there is none.
					if (!this.mainScreen.endDrag(x, y))
					{
						// Drop the item
						Tile tile = this.mainScreen.tileAtPoint(x, y);
						if (tile != null)
						{
							this.mainScreen.selectTile(tile);
							pressedItem = tile;
						}
						else
						{
							mainScreen.endSelectionMode(mainScreen.getTiles().size());
						}
					}
					else
					{
						if (tileDragCancelled)
						{
							mainScreen.endSelectionMode(mainScreen.getTiles().size());
						}
					}
				}
			}

			// Every release drops a pending long press so it cannot fire after the finger is up.
			if (this.longPressRunnable != null)
			{
				getHandler().removeCallbacks(this.longPressRunnable);
				this.longPressRunnable = null;
			}
			touchState = TouchModes.IDLE;
			moveStartTime = 0;
		}
			break;
		case MotionEvent.ACTION_CANCEL:
		{
			// A cancelled gesture leaves no screen half scrolled and clears the touch state and
			// long press the same way a release does.
			snapToNearestScreen();
			touchState = TouchModes.IDLE;
			moveStartTime = 0;
			if (this.longPressRunnable != null)
			{
				getHandler().removeCallbacks(this.longPressRunnable);
				this.longPressRunnable = null;
			}
		}
			break;

		}

		return true;
	}

	private long moveStartTime = 0;
	private long pressStartTime = 0;
	private boolean tileDragCancelled = false;

	/**
	 * Switches to tile dragging once either value exceeds the touch slop.
	 * 
	 * @param deltaX
	 * @param deltaY
	 */
	private void beginDragIfMoved(int deltaX, int deltaY)
	{
		// Absolute values are used because the item-selected deltas are signed.
		if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
		{
			touchState = TouchModes.TILE_DRAGGING;
			moveStartTime = System.currentTimeMillis();
		}
	}

	/**
	 * Determines whether or not the user moved along the X or Y axis
	 * 
	 * @param deltaX
	 * @param deltaY
	 */
	private void chooseScrollDirection(final int deltaX, final int deltaY)
	{
		// Once either axis passes the slop, a larger vertical move means a tile-view scroll. A
		// horizontal move switches screens, except on the first screen, where it needs the press
		// right of the left tile column or a grabbed cube; otherwise the state stays waiting. The
		// pending long press is dropped either way.
		if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop)
		{
			if (Math.abs(deltaY) > Math.abs(deltaX))
			{
				touchState = TouchModes.START_IN_DESKTOP_SCROLLING;
			}
			else
			{
				if (currentScreen == 0)
				{
					if (downX > Tile.tileSize * 1 + Tile.gap * 2)
					{
						touchState = TouchModes.START_IN_SCREEN_SCROLLING;
						((DbLoadListener) getContext()).onOverlayChanged(false);
					}
					else if (this.draggedTile != null)
					{
						touchState = TouchModes.START_IN_SCREEN_SCROLLING;
					}
				}
				else
				{
					touchState = TouchModes.START_IN_SCREEN_SCROLLING;
					((DbLoadListener) getContext()).onOverlayChanged(false);
				}
			}

			final Handler handler = getHandler();
			if (handler != null && longPressRunnable != null)
			{
				handler.removeCallbacks(longPressRunnable);
				longPressRunnable = null;
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children that are GONE take no space. Scroll positions still assume every screen is
		// getMyWidth wide.
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		// The switcher needs exact sizes and throws on any other mode for either dimension.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
		{
			throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
		{
			throw new IllegalStateException("ViewSwitcher can only be used in EXACTLY mode.");
		}

		// All screens after the first one get the switcher's own width.
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			if (i > 0)
			{
				int rWidthSpec = MeasureSpec.makeMeasureSpec(getMyWidth(), MeasureSpec.EXACTLY);
				getChildAt(i).measure(rWidthSpec, heightMeasureSpec);
			}
			else
			{
				// The first child is measured with the switcher's own width spec.
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
			}
		}

		// Done on the first measure so the initial screen shows without animation.
		if (firstLayout)
		{
			scrollTo(currentScreen * getMyWidth(), 0);
			firstLayout = false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	final private void snapToNearestScreen()
	{
		final int screenWidth = getMyWidth();
		// Adding half a width rounds to the nearest screen; for example, a width of 400 and
		// scrollX 250 give (250 + 200) / 400 = 1.
		final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;

		scrollToScreen(whichScreen);
	}

	private final Runnable settleRunnable = new SettleRunnable(this);
	private Runnable tapTimeoutRunnable = null;
	Runnable longPressRunnable = null;
	private CubeView draggedTile = null;

	@Override
	final public void scrollToScreen(int whichScreen)
	{
		// Requests made while a scroll is still running are dropped, not queued.
		if (scroller.isFinished())
		{
			whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
			pendingScreen = whichScreen;
			final int newX = whichScreen * getMyWidth();
			final int delta = newX - getScrollX();
			// The duration is 2 ms per pixel, so a 400 px switch takes 800 ms.
			scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

			mainScreen.animateRotation(350, whichScreen);

			invalidate();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				mainScreen.invalidate();
			}
		}
	}

	final Runnable scrollUpRunnable = new ScrollUpRunnable(this), scrollDownRunnable = new ScrollDownRunnable(this);

	@Override
	public void computeScroll()
	{
		// Each draw pass moves the scroll and the wallpaper one step and asks for another redraw.
		// After the scroller finishes, the pending screen is recorded once.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());

			// Set the wallpaper offset to the current scroll position.
			float x = (float) (scroller.getCurrX()) / (screenSize * 2);
			if (!mainScreen.fixedWallpaper && wallpaperManager != null)
			{
				wallpaperManager.setWallpaperOffsets(getWindowToken(), x, 0);
			}

			postInvalidate();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				mainScreen.postInvalidate();
			}
		}
		else if (pendingScreen != -1)
		{
			// On other screens, the settle runnable is removed and the action bar hidden. On the
			// first screen, the runnable is posted again after 25 ms. In both cases the listener
			// is told the new index.
			currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));
			if (currentScreen != 0)
			{
				((DbLoadListener) getContext()).onOverlayChanged(true);

				removeCallbacks(settleRunnable);
				((DbBindListener) getContext()).hideActionBar();
				LauncherState.mainView.onOtherScreenShown();

			}
			else
			{
				((DbLoadListener) getContext()).onOverlayChanged(false);

				removeCallbacks(settleRunnable);
				postDelayed(settleRunnable, 25);
				LauncherState.mainView.onFirstScreenShown();
			}

			if (screenSwitchListener != null)
			{
				screenSwitchListener.onIndexSelected(currentScreen);
			}

			// Clearing it makes the code above run only once per switch.
			pendingScreen = -1;
		}
	}

	@Override
	public int getCurrentScreen()
	{
		return currentScreen;
	}

	@Override
	public void setCurrentScreen(int currentScreen)
	{
		// Jumps without animation and does not notify the screen-switch listener.
		this.currentScreen = Math.max(0, Math.min(currentScreen, getChildCount() - 1));
		scrollTo((this.currentScreen) * getMyWidth(), 0);
		invalidate();

		mainScreen.postInvalidate();
	}

	public void setOnScreenSwitchListener(final IndexSelectionListener onScreenSwitchListener)
	{
		screenSwitchListener = onScreenSwitchListener;
	}

	private float touchStartY;

	/**
	 * Set on an intercepted down and cleared when intercepted movement passes the slop, which also
	 * cancels the child's long press.
	 */
	private boolean waitingLongPress = false;

	private long pressTime()
	{
		return System.currentTimeMillis() - pressStartTime;
	}

	/**
	 * On the first screen, a tile takes the tap along with the down point and the press length.
	 * Otherwise the tap is hit-tested against the arrow above and, with flag 2, the arrow below.
	 * On the second screen the arrows and search strip sit in the left column. Every path ends by
	 * clearing pressedItem and returning to IDLE.
	 */
	private void handleTapAt(float x, float y)
	{
		// A tap cancels the pending long press.
		long pressTime = pressTime();
		Handler h = this.getHandler();
		if (h != null)
		{
			if (this.longPressRunnable != null)
			{
				h.removeCallbacks(this.longPressRunnable);
				this.longPressRunnable = null;
			}
		}

		// Did we hit a tile? If we did, select it!
		if (this.getCurrentScreen() == 0)
		{
			Tile tile = mainScreen.tileAtPoint(x, y);
			if (tile != null)
			{
				tile.handleTap(downX, downY, pressTime);
			}
			else
			{
				float firstColumnRight = Tile.marginX + Tile.tileSize;
				float secondColumnLeft = firstColumnRight + Tile.gap;
				float secondColumnRight = secondColumnLeft + Tile.tileSize;

				// The arrow is centred between the second tile column and the screen edge. For
				// example, with marginX 20, tileSize 170, gap 10, screenSize 480 and a 40 px
				// arrow: (20 + 170 + 10 + 170) = 370, and 370 + 55 - 20 gives left = 405.
				float left = secondColumnRight + (screenSize - secondColumnRight) / 2 - mainScreen.arrowBitmap.getWidth() / 2;
				float top = LauncherState.textScale * 64 / 1.5f;
				RectF rf = new RectF(left, top, left + mainScreen.arrowBitmap.getWidth(), top + mainScreen.arrowBitmap.getHeight());
				// A negative inset makes the hit box 20 * textScale / 1.5 px larger on every side
				// than the arrow bitmap.
				rf.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);
				if (rf.contains(x, y))
				{
					scrollToScreen(1);
				}
				else
				{

					if ((layoutConfig.flags & 2) == 2)
					{
						top = getHeight() - 64 * LauncherState.textScale / 1.5f - mainScreen.arrowBitmap.getHeight();
						rf.top = top;
						rf.left = left;
						rf.right = left + mainScreen.arrowBitmap.getWidth();
						rf.bottom = top + mainScreen.arrowBitmap.getHeight();
						rf.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);

						if (rf.contains(x, y))
						{
							this.openLauncherMenu();
						}
					}
				}
			}
		}
		else if (this.getCurrentScreen() == 1)
		{
			float left = 69 * LauncherState.textScale / 1.5f / 2 - mainScreen.arrowBitmap.getWidth() / 2;
			float top = 64 * LauncherState.textScale / 1.5f;
			RectF rf = new RectF(left, top, left + mainScreen.arrowBitmap.getWidth(), top + mainScreen.arrowBitmap.getHeight());
			rf.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);
			if (rf.contains(x, y))
			{
				((DbLoadListener) getContext()).onOverlayChanged(false);
				scrollToScreen(0);
			}
			else
			{
				if (!compactMode)
				{
					// The search strip sits below the arrow and keeps the arrow box's inflated
					// left and right.
					rf.top = top + 4.5f * mainScreen.arrowBitmap.getHeight() / 3 - 13f * LauncherState.textScale;

					rf.bottom = rf.top + mainScreen.arrowBitmap.getHeight() + 13f * LauncherState.textScale;
					if (rf.contains(x, y))
					{
						((DbChangeListener) this.getContext()).openAppSearch();
					}
				}

				if ((layoutConfig.flags & 2) == 2)
				{
					top = getHeight() - 64 * LauncherState.textScale / 1.5f - mainScreen.arrowBitmap.getHeight();
					rf.top = top;
					rf.left = left;
					rf.right = left + mainScreen.arrowBitmap.getWidth();
					rf.bottom = top + mainScreen.arrowBitmap.getHeight();
					rf.inset(LauncherState.textScale * -20 / 1.5f, LauncherState.textScale * -20 / 1.5f);

					if (rf.contains(x, y))
					{
						this.openLauncherMenu();
					}
				}
			}
		}

		pressedItem = null;
		touchState = TouchModes.IDLE;
	}

	Tile pressedItem = null;

	void openLauncherMenu()
	{
		LauncherState.onEdgeFling(this.getContext());
	}

	/**
	 * Width of one screen, taken from the tile geometry rather than the view: two tiles, the
	 * margin and one gap, e.g. 2 * 170 + 20 + 10 = 370 px.
	 */
	public int getMyWidth()
	{
		return (2 * Tile.tileSize + Tile.marginX + Tile.gap);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Only the first screen intercepts. There, a selected tile or a tile view that is not
		// scrolling takes every event, so the code below runs only while the tile view is
		// scrolling.
		if (mainScreen == null)
			return false;
		if (this.currentScreen != 0)
			return false;

		if (mainScreen.selectedTile != null)
		{
			return true;
		}
		else
		{
			if (!mainScreen.isScrolling())
			{
				return true;
			}
		}

		/*
		 * This method JUST determines whether we want to intercept the motion.
		 * If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */

		/*
		 * Shortcut the most recurring case: the user is in the dragging state
		 * and he is moving his finger. We want to intercept this motion.
		 */
		final int action = ev.getAction();
		// While a state is active, every move is taken without checking the slop again.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != TouchModes.IDLE))
			return true;

		final float x = ev.getX();
		final float y = ev.getY();
		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			/*
			 * Locally do absolute value. downX is set to the x value of the
			 * down event.
			 */
			final int xDiff = (int) Math.abs(x - downX);
			final int yDiff = (int) Math.abs(y - downY);

			final boolean xMoved = xDiff > touchSlop;
			final boolean yMoved = yDiff > touchSlop;

			if (xMoved || yMoved)
			{

				// Here horizontal movement wins whenever it passes the slop, even if the vertical
				// movement is larger.
				if (xMoved)
				{
					// Scroll if the user moved far enough along the X axis
					touchState = TouchModes.START_IN_SCREEN_SCROLLING;
				}
				else if (yMoved)
				{
					// Scroll if the user moved far enough along the Y axis
					touchState = TouchModes.START_IN_DESKTOP_SCROLLING;
				}

				if (this.waitingLongPress)
				{
					this.waitingLongPress = false;
					getHandler().removeCallbacks(longPressRunnable);
					longPressRunnable = null;
					getChildAt(this.currentScreen).cancelLongPress();
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
		{
			// Remember where the motion event started
			downX = x;
			downY = y;
			pressedItem = this.mainScreen.tileAtPoint(downX, downY);
			this.waitingLongPress = true;

			touchState = (mainScreen.isScrolling()) ? TouchModes.IDLE : TouchModes.START_IN_DESKTOP_SCROLLING;

			// At most one long press is pending. It fires after the long-press plus tap timeouts
			// unless movement or release removes it.
			if (this.longPressRunnable == null)
			{
				this.longPressRunnable = new LongPressRunnable(this);
				getHandler().postDelayed(this.longPressRunnable,
						ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout());
			}
			break;
		}

		case MotionEvent.ACTION_UP:
			// Release the drag.
			touchState = TouchModes.IDLE;
			if (this.longPressRunnable != null)
			{
				getHandler().removeCallbacks(this.longPressRunnable);
				this.longPressRunnable = null;
				getChildAt(this.currentScreen).cancelLongPress();
			}
			break;
		}

		/*
		 * The only time we want to intercept motion events is if we are in the
		 * drag mode.
		 */
		return touchState != TouchModes.IDLE;
	}

	/**
	 * Returns to the first screen and signals the overlay as off before the scroll begins.
	 */
	@Override
	public void clear()
	{
		((DbLoadListener) getContext()).onOverlayChanged(false);
		scrollToScreen(0);
	}

	/**
	 * Must run before a release reaches the layoutConfig.flags checks in onTouchEvent and
	 * handleTapAt.
	 */
	@Override
	public void addItem(Settings2 settings, DesktopLayout layoutConfig)
	{
		compactMode = settings.hideSearch;
		this.layoutConfig = layoutConfig;
	}

}
