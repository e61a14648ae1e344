/*
 * Runs the tile start screen as a custom Android view. It keeps one static list of tiles, paints
 * them, and draws an arrow, search and reg overlay over them. It also drives scrolling,
 * drag-and-drop editing, rotation, and the fly or fade animations that hide tiles before a launch
 * and bring them back after. Construction sizes the tiles from the display and reads stored
 * settings; applySettings turns those into window flags, colours and static flags, and draw pulls
 * the scroll position from the ScrollController on every frame. The grid helpers swap row and
 * column in landscape. The bitmap loaders read images from assets, files or the media store,
 * subsample them to fit two tiles plus a gap, and cache them as tile_ plus the id plus .png in app
 * storage.
 */
package info.wellavan.launcher7;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.anim.AnimationListener;
import info.wellavan.launcher7.anim.TestViewProgressListener;
import info.wellavan.launcher7.apppicker.AppGrid;
import info.wellavan.launcher7.database.DbTileListener;
import info.wellavan.launcher7.database.DesktopLayout;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.mail.MailListener;
import info.wellavan.launcher7.tiles.AppTile;
import info.wellavan.launcher7.tiles.AppTile2;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.CubeView;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.ImageTile;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.PhoneTile;
import info.wellavan.launcher7.tiles.SwipeTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileGesture;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;
import info.wellavan.launcher7.views.AppPickerView;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.views.ScreenContainer;
import info.wellavan.launcher7.widgets.WidgetHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TestView extends View  implements 
	MailListener {
	/**
	 * Static, so every instance and the static helpers such as describeTiles and refreshIfCreated
	 * share one list. initView only creates it while it is null, so the tiles outlive a recreated
	 * view; setTiles swaps it for another list.
	 */
	static List<Tile> tiles;
	/**
	 * Set by initView to the most recently built view. The static bitmap loaders use it for
	 * resources, assets and the content resolver, so a view must exist before they run.
	 */
	public static TestView instance;
	/**
	 * The Activity's Application object; loadIconBitmap casts it to Launcher7App to reach the icon
	 * cache.
	 */
	public static Context appContext;
	public static boolean needsRedraw;
	/**
	 * Vertical scroll offset in pixels, copied from the scroller in draw. It goes negative when
	 * top padding is on, down to -56 * textScale / 1.5, which is -56 at a textScale of 1.5.
	 */
	public float scrollY;
	
	public boolean scrollLocked = false;
	
	public Bitmap unpinBitmap;
	public Bitmap arrowBitmap;
	public Bitmap arrowRevBitmap;
	public Bitmap editBitmap;
	Bitmap searchBitmap;
	Bitmap regBitmap;
	DesktopLayout layout;
	public static int backgroundColor;
	
	public Tile draggedTile;	
	/**
	 * Milliseconds, used as the base for tile start delays; applySettings overwrites it with
	 * prefs.animationSpeed.
	 */
	public static int animDuration = 300;
	/**
	 * animationSpeed minus 20, falling back to animDuration when that is negative: 300 gives 280,
	 * and 10 gives -10 and so becomes 10.
	 */
	public static int scrollRange = 180;
	
	public boolean flatGrid;
	
	public ScrollController scroller;
	/**
	 * Set by onStatusBarExpanded; the next window-focus gain hides the status bar again and clears
	 * it.
	 */
	public boolean pendingUnfocus;
	public Tile selectedTile;
	/**
	 * True while the other tiles animate out after a tap in rearrangeFrom; while it is set, draw
	 * skips the arrow, search and reg overlay.
	 */
	boolean dragArrow;
	
	public TileGesture gesture = TileGesture.NONE;
	/**
	 * Static and refreshed from the configuration at the start of every draw; the grid, neighbour,
	 * shift and count helpers branch on it.
	 */
	public static int orientation = Configuration.ORIENTATION_PORTRAIT;
	/**
	 * Filled by onLayout and always stored portrait-wise, so x is the shorter side; null until the
	 * first layout.
	 */
	public Point screenSize = null;
	public boolean systemReady = false;
	public static int bgColor;
	
	/**
	 * Halves of screenSize, recomputed in onLayout; they start at 1 until then.
	 */
	public int halfHeight = 1;
	public int halfWidth = 1;
	public float lastX = 0;
	public float lastY = 0;
	
	/**
	 * From prefs.lightWallpaper; in wallpaper mode it picks the reversed arrow, search and reg
	 * icons.
	 */
	private boolean invertIcons;	
	private boolean wasWallpaper;
	
	/**
	 * Cleared whenever a scroll or fling starts. draw sets it again the first time
	 * scroller.isScrolling() returns true, which also drops the thread priority back to default
	 * and re-registers every tile's animation once.
	 */
	private boolean tilesLoaded = false;
	long lastDrawTime = 0;
	int frameCount = 0;
	Rect clipRect = null;
	float rotationAngle = 0;
	
	/**
	 * Static layout mode: IDLE on the resting start screen, switched to TILE_LAYOUT by restoreAll
	 * and rearrangeFrom. rearrangeFrom only acts in IDLE, and draw only draws CubeView tiles as
	 * overlays in IDLE.
	 */
	public static LayoutMode state = LayoutMode.IDLE;
	public static boolean animateEnabled = true;
	/**
	 * Chosen from prefs.animStyle "fly", "fade" or "off"; any other value keeps the previous type.
	 */
	public static AnimationType animType =
			AnimationType.ANIM_FLY;
	boolean hideSearch;
	/**
	 * Copied from prefs.rotation and forced off when rotationEnabled is off; while off,
	 * onRotationChanged treats every rotation as 0.
	 */
	private boolean autoRotate;
	boolean rotationEnabled;
	public boolean largeTiles;
	/**
	 * From prefs.wp7Margin; it moves the top scroll limit and the initial scrollY to -56 *
	 * textScale / 1.5.
	 */
	private boolean topPadding;
	
	/**
	 * Receives the values produced by animateRotation.
	 */
	private ValueAnimator.AnimatorUpdateListener updateListener = new TestViewUpdateListener(
			this);

	Context pendingContext = null;
	/**
	 * restoreAll stores the caller's sync object here before starting the show animation. When no
	 * tile is on screen, restoreAll notifies the object itself instead.
	 */
	Object restoreLock = null;
	/**
	 * Added to the AnimatorSet in restoreAll, or called directly with null when no tile animates.
	 */
	private AnimationListener animListener = new TestViewShowEndListener(this);

	private Random random = new Random();
	/**
	 * Supplied by setViewSwitcher. draw reads its scrollX to turn the arrow and fade in the search
	 * icon, and invalidateIfFirstScreen needs it to be set.
	 */
	private ScreenContainer viewSwitcher;
	/**
	 * The last snapped rotation, one of 0, 90, 180 or 270, which getCurrentOrientation reports.
	 */
	private int screenAngle = 0;

	TestViewProgressListener progressListener = 
			new TestViewHideProgressListener(this);
	
	float uiScale = 1f;
	public static boolean showTitles;
	/**
	 * Copied from the overscroll preference in applySettings.
	 */
	boolean useTouchScroller;
	boolean touchScrollOption;
	public boolean fixedWallpaper;
	public boolean statusBarExpanded;
	public boolean pulseOnTap = true;
	boolean hidden;
	/** Off while a folder popup is open over this view; the popup turns it back on when dismissed. */
	public boolean drawingEnabled = true;

	/**
	 * Both constructors call initView, which casts the context to an Activity.
	 */
	public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TestView(Context context) {
        super(context);
        initView(context);
    }

    public List<Tile> getTiles() {
    	return tiles;
    }
    
    private Paint paint;

	/**
	 * Registers this view as the static instance, sizes the tiles, reads both settings objects,
	 * sets the starting scroll and loads the overlay bitmaps. Any exception is logged and
	 * swallowed, so the fields after the failing step keep their defaults.
	 */
	private void initView(Context context) {
		try {
            instance = this;
            // a new tile view opens on the first screen, wherever the last one was left
            LauncherState.selectedIndex = 0;
            // The cast means the view must be inflated with an Activity context; the Application
            // is kept as a static for the loaders.
            appContext = ((Activity)getContext()).getApplication();
            
            setDrawingCacheEnabled(false);
            
            // Tile sizes are static and are set first, so the settings, scroll and bitmap steps
            // below already see the new gap and tile size.
            initTileSizes();
            Log.i("gllauncher","TESTVIEW.. TILES = " + tiles);          
            // A list left over from an earlier view is kept, so a recreated view shows the same
            // tiles.
            if (tiles==null)
            	tiles = new ArrayList<Tile>();
            
            backgroundColor = Color.argb(255,118,195,51);
            draggedTile = null;
            selectedTile = null;
            dragArrow = false;

            wallpaperMode = false;
            wasWallpaper = false;
            needsRedraw = true;
                        
    		Settings2 prefs = TileDatabase.getInstance(context).loadSettings();
    		DesktopLayout settings = TileDatabase.getInstance(context).loadSettings2();
            applySettings(context, prefs, settings);
            
            // With top padding at a textScale of 1.5, the view starts scrolled to -56, leaving a
            // margin above the first row.
            if (topPadding)
            	scrollY = -56*LauncherState.textScale/1.5f;
            else
            	scrollY = 0;            
                                    
            scroller = new ScrollController(this,context);
            
            // loadRawBitmap returns null for resource id 0 and a 1x1 bitmap when resources are
            // missing.
            unpinBitmap = loadRawBitmap(this,LauncherDrawables.unpin);
    		arrowBitmap = loadRawBitmap(this,LauncherDrawables.arrow);
    		editBitmap = loadRawBitmap(this,LauncherDrawables.edit);    		
    		arrowRevBitmap = loadRawBitmap(this,LauncherDrawables.arrowrev);
            
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            
            int level = android.os.Build.VERSION.SDK_INT; 
		} catch (Exception ex) {
			Log.e("gllauncher", "error in view init", ex);
		}
    }

    public static boolean wallpaperMode = false;
    
	/**
	 * Pushes the stored preferences into static flags, window flags, colours and the overlay
	 * bitmaps. initView calls it at construction and onSettingsChanged calls it later, so every
	 * step must be safe to repeat, which is why regBitmap is recycled before it is replaced.
	 */
	private void applySettings(Context context, Settings2 prefs,
			DesktopLayout settings) {
		layout = settings;
		
		animDuration = prefs.animationSpeed;
		scrollRange = prefs.animationSpeed - 20;
		if (scrollRange<0)
			scrollRange = animDuration;
		
		String value = prefs.background;

		Window window = ((Activity) getContext()).getWindow();
		// The value "wallpaper" shows the system wallpaper behind a transparent window. Any other
		// value is parsed as a colour string, and a fixed colour is used when parsing fails.
		if ("wallpaper".equals(value)) {
			wallpaperMode = true;
			needsRedraw = true;
			window.setFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER,
				WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			
			window.setBackgroundDrawable(new ColorDrawable(0));            			
		} else {

			needsRedraw = true;
			wallpaperMode = false;
        	window = ((Activity) getContext()).getWindow();
        	window.setFlags(0, 
        		WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        	try {
        		bgColor = Color.parseColor(value);
        	} catch (Exception ex) {
        		bgColor = 0xff87c333;
        	}
        	window.setBackgroundDrawable(new ColorDrawable(bgColor));
		}

		// The old accent is captured before it changes, so tiles still painted in it can be moved
		// to the new one below.
		int previousColor = backgroundColor;
		backgroundColor = prefs.themeColor;
		overscroll = prefs.overscroll;
		useTouchScroller = overscroll;
        topPadding = prefs.wp7Margin;
        
        Log.d("gllauncher","Updating global colors.");
        // tiles still using the old accent color follow the new one
        for (Tile tile : tiles) {
        	if (tile.getTileColor()==previousColor) {
               	Log.d("gllauncher","Updating tile " + tile.getTileId() + 
               	", color " + tile.getTileColor() + " == " + previousColor + 
               	" changing to " + backgroundColor);
        		tile.setTileColor(backgroundColor);
        	}
        }
        
		// Only the exact string "yes" turns animateEnabled on.
		animateEnabled = "yes".equals(prefs.showNotifys);
        if ("fly".equals(prefs.animStyle))
        	animType = AnimationType.ANIM_FLY;
        else if ("fade".equals(prefs.animStyle))
        	animType = AnimationType.ANIM_FADE;
        else if ("off".equals(prefs.animStyle))
        	animType = AnimationType.ANIM_OFF;
		
		// The status bar stays visible only when neither fullScreen nor wp7Statusbar is set, and
		// showAppIcons follows whether it is visible.
		if (!prefs.fullScreen && !prefs.wp7Statusbar) {
            ((Activity)getContext()).getWindow().setFlags(0,
            		WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LauncherState.showAppIcons = true;
		} else {            		
            ((Activity)getContext()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,            		
            	WindowManager.LayoutParams.FLAG_FULLSCREEN);
            LauncherState.showAppIcons = false;
		}
		
		LauncherState.showLabels = prefs.showLabels;
		
		flatGrid = prefs.flatLayout;
		showTitles = prefs.showTitles; 
		scrollLocked = prefs.lockLayout;

		largeTiles = prefs.correctSizeTiles;
		invertIcons = prefs.lightWallpaper;

		rotationEnabled = prefs.rotation;

		// Without wallpaper the theme picks the icon: a dark theme uses search and a light one
		// searchrev. With wallpaper, lightWallpaper picks searchrev.
		if (!wallpaperMode) {
			if (WPTheme.isDark())
				searchBitmap = ((BitmapDrawable) getResources()
					.getDrawable(LauncherDrawables.search)).getBitmap();
			else
				searchBitmap = ((BitmapDrawable) getResources()
					.getDrawable(LauncherDrawables.searchrev)).getBitmap();
		} else {
			searchBitmap = invertIcons ? 
					((BitmapDrawable) getResources().getDrawable(
							LauncherDrawables.searchrev)).getBitmap() :
							((BitmapDrawable) getResources().getDrawable(
									LauncherDrawables.search)).getBitmap();
		}
		if (regBitmap!=null && !regBitmap.isRecycled())
			regBitmap.recycle();
		
		// The reg icon follows the same choice as the search icon: reg_rev for a light theme, or
		// for a light wallpaper.
		int drawableId = LauncherDrawables.reg;
		
		if (wallpaperMode) {
			if (invertIcons)
				drawableId = LauncherDrawables.reg_rev;
			else
				drawableId = LauncherDrawables.reg;
		} else {
			if (WPTheme.isDark())
				drawableId = LauncherDrawables.reg;
			else
				drawableId = LauncherDrawables.reg_rev;
		}
		BitmapDrawable regDrawable = (BitmapDrawable)getResources().
					getDrawable(drawableId);
		// a copy: a same-size scale would hand back the drawable's own bitmap, recycled above next time
		regBitmap = regDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		
		autoRotate = prefs.rotation;
		if (!rotationEnabled)
			autoRotate = false;
		
		hideSearch = prefs.hideSearch;
		
		// Runs last so the app picker sees the final wallpaperMode and bgColor.
		updateAppPicker(prefs);
	}

	/**
	 * Forwards the preferences to the hosting activity, which must be a DbTileListener, then
	 * matches the app list background. It becomes transparent in wallpaper mode, and black or
	 * white only when bgColor is exactly that colour; any other colour leaves the list background
	 * as it was. Both list types get the same treatment.
	 */
	public void updateAppPicker(Settings2 prefs) {
		DbTileListener activity = (DbTileListener)getContext();
		activity.onSettingsChanged(prefs);

		info.wellavan.launcher7.apppicker.AppPickerView picker = activity.getAppList();
		
		if (picker instanceof AppPickerView) {
			AppPickerView list = (AppPickerView)picker; 
			if (wallpaperMode) {
				list.setBackgroundColor(Color.TRANSPARENT);
			} else {
				if (bgColor==Color.BLACK) {
					list.setBackgroundColor(Color.BLACK);
				} else if (bgColor==Color.WHITE) {
					list.setBackgroundColor(Color.WHITE);
				}
			}
		} else if (picker instanceof AppGrid) {
			AppGrid list = (AppGrid)picker;
			if (wallpaperMode) {
				list.setBackgroundColor(Color.TRANSPARENT);
			} else {
				if (bgColor==Color.BLACK) {
					list.setBackgroundColor(Color.BLACK);
				} else if (bgColor==Color.WHITE) {
					list.setBackgroundColor(Color.WHITE);
				}
			}        	
		}
	}
    
	/**
	 * Does nothing until a view has been constructed; otherwise every tile rebuilds its icon.
	 */
	public static void refreshIfCreated() {    	
		if (instance!=null)
			instance.refreshAllTiles();
	}
	
	/**
	 * Per frame, it syncs the orientation, advances the scroller and paints every tile except the
	 * dragged one, in list order. It then paints the dragged tile on top, or, when nothing is
	 * dragged, the arrow, search and reg overlay. Exceptions anywhere are logged rather than
	 * thrown.
	 */
	@Override
	public void draw(Canvas canvas) {
		// a folder popup over the tiles stops their drawing while it is open
		if (!drawingEnabled)
			return;
		updateOrientation();
		
		try {
			// When the scroller is not reporting isScrolling, the offset is advanced and another
			// frame is posted, so draw keeps repeating in that case.
			if (!scroller.isScrolling()) {
				scroller.computeScrollOffset();
				scrollY = scroller.getCurrentPosition();
				postInvalidate();
			} else {
				if (!tilesLoaded) {
					// Lowers the thread priority that flingBy, scrollBack and touchFling raise to
					// URGENT_DISPLAY.
					Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
					tilesLoaded = true;
					registerAllAnims();							
				}
			}

			if (wasWallpaper!=wallpaperMode || needsRedraw) {
				wasWallpaper = wallpaperMode;				
				needsRedraw = false;
			}
			Bitmap arrowIcon = arrowBitmap;
			if (!wallpaperMode) {
				// A pure white background gets the reversed arrow; every other colour keeps the
				// normal one.
				if (bgColor ==0xffffffff) {
					// background is white			
					arrowIcon = arrowRevBitmap;
				} 
			} else {
				if (invertIcons)
					arrowIcon = arrowRevBitmap;
				else
					arrowIcon = arrowBitmap;
			}
			
			// The tile count drops to zero while another screen is selected, so no tiles are
			// painted there.
			int tileCount = LauncherState.selectedIndex==0 ?
					tiles.size() : 0;
			for (int i=0; i<tileCount; i++) {
				Tile t = tiles.get(i);
				// The dragged tile is skipped here and drawn after the loop, so it always lies
				// above the others.
				if (t==draggedTile)
					continue;
				if (!t.placeholder) {					
					try {
						// A CubeView whose launchFromData is true shows only its overlay while the
						// layout is IDLE, nothing is dragged and it is not tapped; every other
						// case gets a full draw.
						if (state != LayoutMode.IDLE || !(t instanceof CubeView) || draggedTile != null ||
								!((CubeView)t).launchFromData() || t.tapped)
							t.draw(canvas);
						else {
							t.drawOverlay(canvas);
							continue;
						}
					} catch (Exception ex) {
						Log.e("gllauncher","Fatal drawing exception",ex);
					} catch (Error ex) {
						Log.e("gllauncher","Fatal drawing error",ex);					
					}
				} else {
					// Placeholder tiles only show their icon frame.
					t.drawIconFrame(canvas);
				}
			}
			
			if (draggedTile!=null) {
				draggedTile.draw(canvas);
			} else {
				
				if (!dragArrow &&
						TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {

					// The switcher's scroll as a fraction of the two-column grid width. For
					// example, with marginX 13, gap 13 and tileSize 184 the width is 394, so a
					// scrollX of 197 gives 0.5, an angle of -90, and the angle is then clamped to
					// the range -180 to 0.
					float startDraw = viewSwitcher!=null ?
							viewSwitcher.getScrollX() / (Tile.marginX +
									Tile.gap + Tile.tileSize*2f) : 0;
					
					float angle = startDraw * -180f;
					if (angle < -180)
						angle = -180;
					if (angle > 0)
						angle = 0;
					
					canvas.save();
					// midPoint is the right edge of the second tile column. textX centres the
					// arrow in the strip to its right: with a 480 screen and midPoint 394 the
					// strip is 86, so textX is 43 + 394 minus half the arrow width.
					float midPoint = Tile.marginX + Tile.tileSize + Tile.gap +
									 Tile.tileSize;
					float textSplit = screenSize.x - midPoint;
					float textX = textSplit / 2 + (screenSize.x - textSplit) -
								   arrowBitmap.getWidth()/2;

					// 64 pixels at a textScale of 1.5, scaled in proportion otherwise.
					float textY = 
							LauncherState.textScale * 64f / 1.5f;
					// The arrow turns about its own centre by rotationAngle.
					canvas. rotate(rotationAngle, arrowBitmap.getWidth()/2 + textX, 
						arrowBitmap.getHeight()/2 + textY);
					canvas.drawBitmap(arrowIcon, textX, textY, paint);
					canvas.restore();
					
		        	// draw search, fading in while switching screens
					if (!hideSearch && searchBitmap!=null && 
							!searchBitmap.isRecycled()) {
		        		
		        		// The search icon is hidden at angle 0 and fades in with the screen
		        		// switch: alpha is angle / -180 * 255, so -90 gives 127 and -180 gives
		        		// 255.
		        		if (angle!=0) {
			        		int alpha = (int)(angle/-180f * 255f);
			        		if (alpha<0) alpha = 0;
			        		if (alpha>255) alpha = 255;
			        		paint.setAlpha(alpha);
		        		
		        			// The icon sits one and a half arrow heights below the arrow, since
		        			// 4.5 / 3 is 1.5.
		        			float shiftY = textY + 
		        						(arrowBitmap.getHeight()) * 4.5f/3;
		        			
		        			canvas.drawBitmap(searchBitmap,
									textX, 
									shiftY, paint);
		        			paint.setAlpha(255);

		        		}
		        	}
					
					// Bit 2 of the layout flags shows the reg icon, textY above the bottom edge
					// and aligned with the arrow.
					if ((layout.flags&2)==2) {
						if (regBitmap!=null && !regBitmap.isRecycled() && 
								screenSize!=null) {
						
							paint.setAlpha(255);
							canvas.drawBitmap(regBitmap, textX, screenSize.y -
									textY - regBitmap.getHeight(), 
									paint);
						}
					}
				}
			}
		} catch (Exception ex) {
			Log.e("gllauncher","error at draw:",ex);
		}
	}
	
	/**
	 * After onStatusBarExpanded(true) sets pendingUnfocus, regaining window focus makes the window
	 * fullscreen again once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		
		if (pendingUnfocus && hasWindowFocus) {
			toggleFullscreen(false);				
			pendingUnfocus = false;
			
		}
	}
    
    /**
     * Direction 1 animates from 0 to -180 and any other value from -180 back to 0; each frame goes
     * to updateListener.
     */
    public void animateRotation(int duration,int direction) {
    	ValueAnimator animation =
            	ValueAnimator.ofFloat(direction == 1 ?
            			new float[] {0,-180} :
            			new float[] {-180,0}
            			);          
    	animation.setDuration(duration);
        animation.addUpdateListener(updateListener);
        animation.start();
    }
    
    /**
     * Requires viewSwitcher to be set. It only posts a redraw while screen 0 is current;
     * postInvalidate may be called from any thread.
     */
    public void invalidateIfFirstScreen() {
    	if (viewSwitcher.getCurrentScreen()==0) {
			postInvalidate();
		}
    }
    
    public void invalidateRegion(int x1,int  y1,int x2, int y2) {
    	if (viewSwitcher.getCurrentScreen()==0) {
    		postInvalidate(x1,y1,x2,y2);
		}    	
    }

    /**
     * Decodes a raw resource at full size as ARGB_8888. It returns null for id 0, a 1x1 bitmap
     * when resources or the stream are missing, and the application's default icon when decoding
     * runs out of memory. The stream is closed in the finally block in every case.
     */
    public static Bitmap loadRawBitmap(TestView parent,int resId) {

    	Bitmap result = null;
    	
    	if (resId==0)
    		return null;
    	
		Resources res = parent.getResources();
		
		if (res==null) {
			return Bitmap.createBitmap(1,1,Bitmap.Config.RGB_565);
		}
			
		InputStream is = res.openRawResource(resId);

		if (is==null) {
			return Bitmap.createBitmap(1,1,Bitmap.Config.RGB_565);
		}
			

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			result = BitmapFactory.decodeStream(is,
					new Rect(0, 0, 0, 0), options);
    	} catch (OutOfMemoryError ex) {
    		// return default display icon
			Context context = parent.getContext();
			Launcher7App app = (Launcher7App)context.getApplicationContext();
			return app.getDefaultIcon();
    	} finally {
    		try {
    			is.close();
    		} catch (IOException ex) {
    		}
    	}
    	return result;
    }
        
	/**
	 * Walks the layout two cells at a time, rows in portrait and columns in landscape, until
	 * neither cell has a tile starting in it. It steps by the largest span among the tiles found.
	 * For example, in portrait a two-high tile at column 0, row 0, with column 1 empty, moves the
	 * search to row 2; if row 2 is empty it returns (0,2). The loop stops at 99.
	 */
	public Point findNextFreeRow() {

		Point cell = new Point();
		
		int row;
		for (row=0; row<99; ) {
			Tile firstTile;
			Tile secondTile;
			
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				firstTile= findTileAt(0,row);
				secondTile = findTileAt(1,row);
			} else {
				firstTile= findTileAt(row,0);
				secondTile = findTileAt(row, 1);				
			}
			
			if (firstTile==null && secondTile==null) {
				// found a free row
				break;
			}
			
			int maxColumns = 0;
			if (firstTile!=null) {
				maxColumns = orientation == 
						Configuration.ORIENTATION_PORTRAIT ?
						firstTile.getRowSpan() : firstTile.getColumnSpan();
			}
			if (secondTile!=null){
				maxColumns = Math.max(maxColumns, orientation == 
					Configuration.ORIENTATION_PORTRAIT ?
					secondTile.getRowSpan() : secondTile.getColumnSpan());
					
			}
			row+=maxColumns;
		}
		
		if (orientation == 
				Configuration.ORIENTATION_PORTRAIT) {
			cell.x = 0;
			cell.y = row;
		} else {
			cell.x = row;
			cell.y = 0;									
		}
		
		return cell;
	}

	/**
	 * A cancelled result does nothing. Otherwise the extras describe the tile, and a missing
	 * compName shows an error toast. The tile is created in the database at the next free row,
	 * with the icon uri passed as a string only when present. The colour defaults to the theme
	 * colour, and makeVisible sets full alpha at once, before the tile joins the list and is
	 * redrawn.
	 */
	public void createTileFromIntent(int resultCode, Intent data) {
		dragArrow = false;
		if (resultCode!=Activity.RESULT_CANCELED) {
           	String title = data.getExtras().getString("title");
           	Uri uri = (Uri)data.getExtras().get("iconuri");
           	String mode = data.getExtras().getString("mode");
           	String size = data.getExtras().getString("size");
           	ComponentName name = (ComponentName)
           		data.getExtras().get("compName");
           	
           	String options = data.getExtras().getString("opts");
           	int color = data.getExtras().getInt("color",WPTheme.getThemeColor());
           	long[] calArr = data.getExtras().
					getLongArray("calendars");
       		boolean createdAuto = data.getExtras().
       				getBoolean("makeVisible",false);
           	
			if (name==null) {
				WPToast.makeText(getContext(), "Error!\nNo component name specified.", Toast.LENGTH_LONG).show();
			} else {
				Point cell = findNextFreeRow();
           		Tile tile;
           		if (uri==null) {
           			tile = TileDatabase.getInstance(getContext()).createTile(this,
           				cell.x,cell.y,0, 
           				title, 
           				name.getClassName(),  
           				name.getPackageName(), null,
           				mode, size, 
           				options, calArr, color);
           		} else {
           			tile = TileDatabase.getInstance(getContext()).createTile(this,
							cell.x, cell.y, 0,
							title, 
           				name.getClassName(),
           				name.getPackageName(),  uri.toString(),
           				mode, size, 
           				options, calArr, color);
           		}
           		if (createdAuto)
           			tile.setAlpha(255);					
				tiles.add(tile);
				invalidateIfFirstScreen();
			}
		}
	}
   
	/**
	 * Creates a widget tile in the database and returns it without adding it to tiles. Unless
	 * deferLoad is set, it wires the widget id, manager, host and helper into a TileWidget or a
	 * WidgetTile, links the helper back to the tile and renders it once; running out of memory
	 * during the render is only logged.
	 */
	public Tile addWidget(Point cell, String title, String componentName, 
			boolean reusable, int originalId, AppWidgetManager widgetManager, 
			AppWidgetHost appWidgetHost, WidgetHelper host, 
			boolean deferLoad) {

    	Tile tile = TileDatabase.getInstance(getContext()).createWidget(this,
    			cell.x,cell.y, "", title, componentName,
    			originalId, 
    			reusable,
    			deferLoad);
    	if (!deferLoad) {
	    	if (tile instanceof TileWidget) {
	    		TileWidget hub = (TileWidget)tile;
	    		hub.widgetId = originalId;
	    		hub.widgetManager = widgetManager;
	    		hub.widgetHost = appWidgetHost;
	    		hub.widgetView = host;
	    		hub.snapBack();
		    	host.tile = hub;
				try {
					hub.widgetView.renderTile();
				} catch (OutOfMemoryError e) {
					Log.e("gllauncher", "OOM at createNewWidgetHub");
				}
	    	} else {
	    		if (tile instanceof WidgetTile) {
		    		WidgetTile widget = (WidgetTile)tile;
		    		
		    		widget.widgetId = originalId;
		    		widget.widgetId = originalId;
		    		widget.appWidgetManager = widgetManager;
		    		widget.appWidgetHost = appWidgetHost;	    		
		    		widget.widgetView = host;
		    		widget.initMatrices();
		    		
			    	host.tile = widget;
					try {
						widget.widgetView.renderTile();
					} catch (OutOfMemoryError e) {
						Log.e("gllauncher", "OutOfMemoryError at createNewWidgetTile");
					}
	    		}
	    	}
    	}
    	return tile;
	}
    
	/**
	 * Animates the first tileCount tiles, except the dragged one, back from the selected look
	 * together over 150 ms. The tiles are saved one second later, so tileCount must not exceed the
	 * list size.
	 */
	public void endSelectionMode(int tileCount) {
		Log.i("gllauncher", "endSelectionMode with count " + tileCount);
		ArrayList<Animator> anims = 
			new ArrayList<Animator>();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t!=draggedTile)
				t.animateDeselect(false,anims);
		}
		AnimatorSet set = new AnimatorSet();
		set.setDuration(150l);
		set.playTogether(anims);
		set.addListener(new TestViewAnimatorCallback(this));
		set.start();
		postDelayed(new SaveTilesRunnable(this), 1000);
		invalidateIfFirstScreen();
	}
	
	/**
	 * Takes the tile out of the list, schedules the reorder pass in 300 ms, then deletes its
	 * database row and files.
	 */
	public void removeTile(Tile t) {
		tiles.remove(t);
		scheduleRedraw();
		invalidateIfFirstScreen();
		TileDatabase.getInstance(getContext()).deleteTile(t.getTileId());
		t.deleteFiles();
	}

	/**
	 * show true clears FLAG_FULLSCREEN so the status bar appears; showAppIcons tracks the same
	 * state.
	 */
	public void toggleFullscreen(boolean show) {
		Log.i("gllauncher", "toggling " + show);
		if (show) {
        	((Activity)getContext()).getWindow().
        		setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	LauncherState.showAppIcons = true;
	    } else {
	    	((Activity)getContext()).getWindow().
	    		setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        LauncherState.showAppIcons = false;
	    }
	}

	/**
	 * Makes the tile the dragged one. isDragging starts false and must become true before endDrag
	 * will drop it. Every tile gets onTapStart, the others animate to the selected look together,
	 * and the tile's onCreated runs last.
	 */
	public void startDrag(Tile tile) {
		draggedTile = tile;
		tile.isDragging = false;

		int tileCount = tiles.size();
		ArrayList<Animator> anims = 
				new ArrayList<Animator>();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			t.onTapStart();	
			if (t == draggedTile)
				continue;
			t.animateSelect(false,anims);
		}
		
		AnimatorSet set = new AnimatorSet();
		set.playTogether(anims);
		set.start();
		invalidateIfFirstScreen();
		Log.i("gllauncher", "*** BEGIN DRAG SESSION " + draggedTile);
		tile.onCreated();
	}
	
	/**
	 * The portrait grid is indexed [column][row]. The outer array has at least three entries, but
	 * only columns 0 and 1 get row arrays, each holding the highest row plus three entries; tiles
	 * at rows 0 to 4 give 7. A two-wide tile starting in column 0 also fills column 1, and a
	 * two-high tile fills the next row when it fits.
	 */
	public Tile[][] buildGrid() {
		Tile[][] reversedGrid;
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int lowest = 0;
			int lastColumn = 2;
			for (Tile t : tiles) {
				lastColumn = Math.max(lastColumn,t.column);
				lowest = Math.max(lowest,t.row);
			}				
			
			int maxColumn = lastColumn;
			int rowCount = lowest+3;
			reversedGrid = new Tile[maxColumn+1][];
			reversedGrid[0] = new Tile[rowCount];
			reversedGrid[1] = new Tile[rowCount];

			Log.i("gllauncher","** allocated grid " + reversedGrid.length + "x" + reversedGrid[0].length);
			// build the reversed grid
			int tileCount = tiles.size();
			for (int i=0; i<tileCount; i++) {
				Tile t = tiles.get(i);
				if (t!=null && t.column>=0 && t.row>=0) {
					reversedGrid[t.column][t.row] = t;
					if (t.getColumnSpan()>1 && t.column<1) {
						reversedGrid[t.column+1][t.row] = t;
					}
					if (t.getRowSpan()>1 && t.row < rowCount-1) {
						reversedGrid[t.column][t.row+1] = t;
					}
				}
			}
		} else {
			reversedGrid = buildLandscapeGrid();
		}
		return reversedGrid;
	}

	/**
	 * Each column array holds the larger of 2 and the highest row. The column count is the highest
	 * column plus three, plus one more, so a highest column of 5 gives arrays for columns 0 to 8.
	 * Spans fill neighbouring cells as in buildGrid.
	 */
	private Tile[][] buildLandscapeGrid() {
		int columns = 0;
		int rows = 2;
		
		// find edges
		for (Tile t : tiles) {
			columns = Math.max(columns,t.column);
			rows = Math.max(rows,t.row);
		}
		
		columns += 3;
		
		Tile[][] reversed = new Tile[columns+1][];
		for (int i=0; i<columns+1; i++) {
			reversed[i] = new Tile[rows];
		}

		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t!=null && t.column>=0 && t.row>=0) {
				reversed[t.column][t.row] = t;
				if (t.getColumnSpan()>1 && t.column<1) {
					reversed[t.column + 1][t.row] = t;
				}
				if (t.getRowSpan()>1 && t.row<rows-1) {
					reversed[t.column][t.row+1] = t;
				}
			}
		}
		
		return reversed;
	}

	/**
	 * Returns the tiles sitting beside the given one in portrait, never including itself or the
	 * dragged tile. A one-high tile gets both cells of its row. A two-high tile gets the two cells
	 * of the other column across both of its rows.
	 */
	public List<Tile> getNeighbours(Tile tile) {
		List<Tile> tiles;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			return getLandscapeNeighbours(tile);
				
		tiles	= new ArrayList<Tile>();
		
		Tile[][] grid = buildGrid();
		
		// large tiles have no neighbours
		if (tile.getColumnSpan()>1)
			return tiles;
		
		if (tile.getRowSpan()==1) {
			if (tile.row>=0 && tile.row<grid[0].length) {
				Tile left = grid[0][tile.row];
				if (left!=null && left!=tile && left!=draggedTile)
					tiles.add(left);
			}
			if (tile.row>=0 && tile.row<grid[1].length) {
				Tile right = grid[1][tile.row];
				if (right!=null && right!=tile && right!=draggedTile)
					tiles.add(right);
			}
		} else if (tile.getRowSpan()==2) {
			if (tile.column==0) {
				// neighbours to the right
				Tile right = grid[1][tile.row];
				if (right!=null && right!=draggedTile)
					tiles.add(right);
				right = grid[1][tile.row+1];
				if (right!=null && right!=draggedTile)
					tiles.add(right);
			} else if (tile.column==1) {
				// neighbours to the left
				Tile left = grid[0][tile.row];
				if (left!=null && left!=draggedTile)
					tiles.add(left);
				left = grid[0][tile.row+1];
				if (left!=null && left!=draggedTile)
					tiles.add(left);
			}
		}
		
		return tiles;
	}

	// finding tiles from below and above on the screen
	// in landscape columns and rows are swapped
	private List<Tile> getLandscapeNeighbours(Tile centerTile) {
		// Mirrors getNeighbours with rows and columns swapped: a one-wide tile gets both cells of
		// its column, a two-wide tile the two cells across from it, and a two-high tile gets none.
		List<Tile> neighbours = new ArrayList<Tile>();

		Tile[][] tiles = buildGrid();
		
		// large tiles have no neighbours
		if (centerTile.getRowSpan()>1)
			return neighbours;
		
		Log.i("gllauncher","landscape tiles around " + centerTile.title + " " + centerTile.getColumnSpan() + " " + centerTile.getRowSpan());
		
		if (centerTile.getColumnSpan()==1) {
			if (centerTile.column>=0 && centerTile.column<tiles.length) {
				Tile above = tiles[centerTile.column][0];
				Log.i("gllauncher","Located " + above + " from " + centerTile.column + ",0");
				if (above!=null && above!=centerTile && above!=draggedTile)
					neighbours.add(above);
			}
			if (centerTile.column>=0 && centerTile.column<tiles.length) {
				Tile below = tiles[centerTile.column][1];
				Log.i("gllauncher","Located " + below + " from " + centerTile.column + ",1");
				if (below!=null && below!=centerTile && below!=draggedTile)
					neighbours.add(below);
			}
		} else if (centerTile.getColumnSpan()==2) {
			if (centerTile.row==0) {
				// neighbours below
				Tile below = tiles[centerTile.column][1];
				if (below!=null && below!=draggedTile)
					neighbours.add(below);
				below = tiles[centerTile.column + 1][1];
				if (below!=null && below!=draggedTile)
					neighbours.add(below);
			} else if (centerTile.row==1) {
				// neighbours above
				Tile above = tiles[centerTile.column][0];
				if (above!=null && above!=draggedTile)
					neighbours.add(above);
				above = tiles[centerTile.column + 1][0];
				if (above!=null && above!=draggedTile)
					neighbours.add(above);
			}
		}
		
		return neighbours;
	}

	/**
	 * Posts ReorderTilesRunnable 300 ms from now; removeTile and layoutChanged use it.
	 */
	public void scheduleRedraw() {
		postDelayed(new ReorderTilesRunnable(this), 300);
	}

	/**
	 * Nudges every tile below the given row, the dragged one included, by rowShift rows; in
	 * landscape the shift goes to columns.
	 */
	final void shiftRowsAfter(int row, int rowShift) {

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			shiftColumnsAfter(row,rowShift);
			return;
		}
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t.row>row)
				t.animateNudge(0,rowShift);
		}
	}
	
	private void shiftColumnsAfter(int row, int rowShift) {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t.column>row)
				t.animateNudge(rowShift,0);
		}
	}

    /**
     * Returns the last occupied row, or -1 for no tiles. An ImageTile counts one row lower because
     * it covers two rows: tiles at rows 0 and 3 plus an ImageTile at row 3 give 4. Landscape uses
     * getMaxColumn, where AppTile gets the extra column.
     */
    public int getMaxRow() {
    	
    	int lowest = -1;
    	
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE)
    		return getMaxColumn();
    	
    	
    	int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
    		Tile t = tiles.get(i);
    		if (t instanceof ImageTile) {
    			if (t.row+1>lowest)
    				lowest = t.row+1;
    		} else {
    			if (t.row>lowest)
    				lowest = t.row;
    		}
    	}
    	
    	return lowest;    	
    }

	private int getMaxColumn() {
		int lowest = -1;
    	
    	int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
    		Tile t = tiles.get(i);
    		if (t instanceof AppTile) {
    			if (t.column+1>lowest)
    				lowest = t.column+1;
    		} else {
    			if (t.column>lowest)
    				lowest = t.column;
    		}
    	}
    	
    	return lowest;
	}
	
    /**
     * Counts tiles that start in the row. An empty row below row 0 instead reports the ImageTiles
     * starting one row up, since they reach into it. Landscape does the same with columns and
     * AppTiles.
     */
    public int countTilesInRow(int row) {		
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			int tileCount = tiles.size();		
			int count = 0;
			for (int i=0; i<tileCount; i++) {
				Tile t = tiles.get(i);
				if (t.row==row)
					++count;
			}
			
			// an empty row may still be covered by a tall tile above
			if (count==0 && row>0) {
				count = countImageTilesInRow(row-1);
			}
    		return count;
    	} else {
    		return countTilesInColumn(row);
    	}
	}
    
    private int countTilesInColumn(int row) {
		int tileCount = tiles.size();		
		int count = 0;
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t.column==row)
				++count;
		}
		
		// also check upwards
		if (count==0 && row>0) {
			count = countAppTilesInColumn(row-1);
		}
		return count;
	}
    
    private int countImageTilesInRow(int row) {
    	int tileCount = tiles.size();		
		int count = 0;
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof ImageTile && t.row==row)
				++count;
		}
		return count;
	}
    
    private int countAppTilesInColumn(int row) {
		int tileCount = tiles.size();		
		int count = 0;
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof AppTile && t.column==row)
				++count;
		}
		return count;
	}
	
	/**
	 * Same as shiftRowsAfter, but the dragged tile stays put so it can follow the finger.
	 */
	public void shiftRowsAfterIgnoringDrag(int row, int rowShift) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			shiftColumnsAfterIgnoringDrag(row,rowShift);
			return;
		}
		
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t == draggedTile)
				continue;
			
			if (t.row > row)
				t.animateNudge(0,rowShift);
		}
	}
	
	private void shiftColumnsAfterIgnoringDrag(int row, int rowShift) {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t == draggedTile)
				continue;
			
			if (t.column > row)
				t.animateNudge(rowShift,0);
		}
		
	}
	
	/**
	 * Opens a gap after the row for the tiles about to be inserted, leaving the dragged tile
	 * alone. For example, inserting a list with one ImageTile moves every later tile down two
	 * rows; a list of plain tiles moves them one row.
	 */
	public void insertRows(int row, List<Tile> toInsert) {
		int shiftAmount = 2;
		
		if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
			// image tiles span two rows, others need a single row
			boolean containsSpan = false;
			for (Tile t : toInsert) {
				if (t instanceof ImageTile) {
					containsSpan = true;					
					break;
				}
			}
			if (!containsSpan)
				shiftAmount = 1;
			
			int tileCount = tiles.size();
			for (int i=0; i<tileCount; i++) {
				Tile t = tiles.get(i);
				if (t == draggedTile)
					continue;
				
				if (t.row > row) {
					Log.i("gllauncher", "inserting empty row to " + t.title);
					t.animateNudge(0,shiftAmount);
				}
			}
		} else {
			insertColumns(row,toInsert);
		}
	}
	
	/**
	 * In landscape an AppTile in the inserted list makes the gap two columns wide; otherwise it is
	 * one.
	 */
	public void insertColumns(int column, List<Tile> toInsert) {
		int shiftAmount = 1;
		for (Tile t : toInsert) {
			if (t instanceof AppTile) {
				shiftAmount = 2;
				break;
			}
		}
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t == draggedTile)
				continue;
			
			if (t.column > column) {
				Log.i("gllauncher", "inserting landscape empty row to " + t.title);
				t.animateNudge(shiftAmount,0);
			}
		}
	}

	/**
	 * Matches only a tile's starting cell and returns the first match in list order, so a cell
	 * covered by another tile's span returns null.
	 */
	public Tile findTileAt(int column, int row) {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t.column==column && t.row==row)
				return t;
		}
		
		return null;
	}

	public Tile findOtherTileAt(int column, int row,
			Tile tile) {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t.column==column && t.row==row && tile!=t )
				return t;
		}
		
		return null;
	}
	
	/**
	 * FolderTile matrices are reset before the icon is rebuilt.
	 */
	private void refreshAllTiles() {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof FolderTile) {
				((FolderTile)t).initMatrices();
			}
			t.rebuildIcon2();
		}
	}

	/**
	 * Opens the path separately and closes it, so the caller's own stream stays at its start; with
	 * inJustDecodeBounds set, only the size fields are filled.
	 */
	private static void decodeBounds(String path, BitmapFactory.Options options) throws FileNotFoundException {
		FileInputStream probe = new FileInputStream(path);
		try {
			BitmapFactory.decodeStream(probe, null, options);
		} finally {
			try {
				probe.close();
			} catch (IOException ex) {
			}
		}
	}

	/**
	 * Tries four sources in order: an asset uri, the cached tile file, a plain file uri, and a
	 * media store uri resolved to a file path. The last two are decoded and written back to the
	 * cache. Oversized images are subsampled by a power of two from log base 0.5 of maxSide over
	 * the longest side, rounded. With tileSize 184 and gap 13, maxSide is 381; a 1600 side gives
	 * 2.07, rounded to 2, so the sample is 4 and the side becomes 400. A 900 side rounds to 1,
	 * giving a sample of 2 and a side of 450.
	 */
	public static Bitmap loadTileBitmap(Context context, Uri uri, int tileId) {
		Bitmap bitmap = null;
		
		Log.i("gllauncher","loadFromUri() " + uri);
		
		if (uri==null)
			return null;
		
		if (uri.toString().startsWith("file:///android_asset/")) {

			InputStream is = null;
			try {
				String uris = uri.toString().substring(22);
				is = instance.getResources().getAssets().open(uris);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception ex) {
				Log.e("gllauncher","failed to open ",ex);
				return null;
			} finally {
				try {
					if (is!=null)
						is.close();
				} catch (Exception ex) {
				}
			}
			return bitmap;
		}
		
    	BufferedInputStream bufferInputStream = null;
		try {
    		// The pixels come from the cache, but the bounds are probed at the uri's own path. A
    		// FileNotFoundException from either step falls through to reloading from the source
    		// below.
    		Log.i("gllauncher","loadFromUri, attempting cache tile_" + tileId + ".png");
    		bufferInputStream = new BufferedInputStream(
    			context.openFileInput("tile_" + tileId + ".png"));
    		
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			decodeBounds(uri.getPath(), boundsOptions);

			float maxSide = Tile.tileSize*2 + Tile.gap;            			
			int editSample;
			if (boundsOptions.outHeight > maxSide || boundsOptions.outWidth > maxSide) {
				editSample =(int)Math.pow(2, (int) 
					Math.round(Math.log((double) maxSide
							/ Math.max(boundsOptions.outHeight, boundsOptions.outWidth)) / Math.log(0.5)));
			} else {
				editSample = 1;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = editSample;
			Log.i("gllauncher","LOADBITMAP(cache): using sample size " + decodeOptions.inSampleSize);
			bitmap = BitmapFactory.decodeStream(bufferInputStream, null, 
					decodeOptions);
			return bitmap;
		} catch (FileNotFoundException notFound) {
			// no cached copy, load from the source below
		} finally {
			try {
    			if (bufferInputStream!=null)
    				bufferInputStream.close();
    		} catch (Exception closeError) {
    			
    		}
		}
    	
    	// Any failure while decoding a file uri returns null. The cache file is deleted before it
    	// is rewritten, and a failure to open it only skips caching.
    	if (uri.toString().startsWith("file:///")) {
    		BufferedOutputStream bufferOutputStream = null;
    		try {
    			InputStream fileStream = new BufferedInputStream(new FileInputStream
    				(uri.getPath()));
    			
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				decodeBounds(uri.getPath(), boundsOptions);

				float maxSide = Tile.tileSize*2 + Tile.gap;            			
				int editSample;
				if (boundsOptions.outHeight > maxSide || boundsOptions.outWidth > maxSide) {
					editSample =(int)Math.pow(2, (int) 
						Math.round(Math.log((double) maxSide
								/ Math.max(boundsOptions.outHeight, boundsOptions.outWidth)) / Math.log(0.5)));
				} else {
					editSample = 1;
				}
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = editSample;
				Log.i("gllauncher","LOADBITMAP: using sample size " + decodeOptions.inSampleSize);
				bitmap = BitmapFactory.decodeStream(fileStream, null, decodeOptions);
				fileStream.close();
				
				// cache the decoded bitmap
				try {
            		context.deleteFile("tile_" + tileId + ".png");
            		bufferOutputStream = new BufferedOutputStream(context.openFileOutput("tile_" + tileId +
            				".png", Context.MODE_PRIVATE));
            		bitmap.compress(Bitmap.CompressFormat.PNG,100,bufferOutputStream);
				} catch (FileNotFoundException notFound) {
				} finally {
    	    		try {
    	    			if (bufferOutputStream!=null)
    	    				bufferOutputStream.close();
    	    		} catch (Exception closeError) {
    	    			
    	    		}
				}
    		} catch (Exception ex) {
    			Log.i("gllauncher","Can't open bitmap",ex);
    			return null;
    		}
		} else {
			
			// The media store's DATA column supplies the file path; a null cursor or an empty
			// result returns null.
			String[] columns = { MediaStore.Images.Media.DATA };
			Cursor cursor = instance.getContext().getContentResolver().query(uri, columns, null, null,
					null);
			if (cursor==null)
				return null;
			if (!cursor.moveToFirst()) {
				cursor.close();
				return null;
			}
			String filePath = cursor.
					getString(cursor.getColumnIndex(columns[0]));
			cursor.close();
			
			// check dimensions, subsample if too big
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, boundsOptions);

			float maxSide = Tile.tileSize*2 + Tile.gap;            			
			int editSample;
			if (boundsOptions.outHeight > maxSide || boundsOptions.outWidth > maxSide) {
				editSample =(int)Math.pow(2, (int) 
					Math.round(Math.log((double) maxSide
							/ Math.max(boundsOptions.outHeight, boundsOptions.outWidth)) / Math.log(0.5)));
			} else {
				editSample = 1;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = editSample;
    		BitmapFactory.Options sampleOptions = decodeOptions;
    		Log.i("gllauncher","LOADBITMAP(" + "2): using sample size " + sampleOptions.inSampleSize);
    		bitmap = BitmapFactory.decodeFile(filePath,sampleOptions);
    		
    		// A failed decode falls back to the default icon, which is not written to the cache.
    		if (bitmap==null) {
    			bitmap = ((Launcher7App)context.getApplicationContext()).getDefaultIcon();
    		} else {
    			FileOutputStream bufferOutputStream = null;

    			try {
            		context.deleteFile("tile_" + tileId + ".png");
            		bufferOutputStream = context.openFileOutput("tile_" + tileId +
            				".png", Context.MODE_PRIVATE);
            		if (bufferOutputStream!=null)
            			bitmap.compress(Bitmap.CompressFormat.PNG,100,bufferOutputStream);
            		Log.i("gllauncher", "(mediastore) cached tile_" + tileId + ".png");
    			} catch (FileNotFoundException notFound) {
    			} finally {
    	    		try {
    	    			if (bufferOutputStream!=null)
    	    			bufferOutputStream.close();
    	    		} catch (Exception closeError) {
    	    			
    	    		}
    			}    			
    		}
		}
		
		return bitmap;    	   	
	}
	
	/**
	 * Decodes the same three sources and uses the same power-of-two subsampling as loadTileBitmap,
	 * but never reads or writes the tile cache. Failures give null.
	 */
	public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
		Bitmap bitmap = null;
		if (uri==null)
			return null;
		
		if (uri.toString().startsWith("file:///android_asset/")) {

			InputStream is = null;
			try {
				String uris = uri.toString().substring(22);
				is = instance.getResources().getAssets().open(uris);
				bitmap = BitmapFactory.decodeStream(is);
			} catch (Exception ex) {
				Log.e("gllauncher","failed to open ",ex);
			} finally {
				try {
					if (is!=null)
						is.close();
				} catch (Exception ex) {
				}
			}
			return bitmap;
		}

		if (uri.toString().startsWith("file:///")) {
			BufferedInputStream bis = null;
			
			try {
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				boundsOptions.inJustDecodeBounds = true;
				decodeBounds(uri.getPath(), boundsOptions);

	
				float maxSide = Tile.tileSize*2 + Tile.gap;            			
				int editSample;
				if (boundsOptions.outHeight > maxSide || boundsOptions.outWidth > maxSide) {
					editSample = (int) Math.pow(2, (int) 
						Math.round(Math.log((double) maxSide
								/ Math.max(boundsOptions.outHeight, boundsOptions.outWidth)) / Math.log(0.5)));
				} else {
					editSample = 1;
				}
				BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
				decodeOptions.inSampleSize = editSample;
				bis = new
					BufferedInputStream(
					new FileInputStream(uri.getPath()));
				bitmap = BitmapFactory.decodeStream(bis,null, 
						decodeOptions);
			} catch (Exception ex) {
    			Log.i("gllauncher","Can't open bitmap",ex);
    		} finally {
    			try {
    				if (bis!=null)
    					bis.close();
    			} catch (Exception e) {
    			}
    		}
		} else {

			String[] columns = { MediaStore.Images.Media.DATA };
			Cursor cursor = instance.getContext().getContentResolver().query(uri, columns, null, null,
					null);
			if (cursor==null || !cursor.moveToFirst()) {
				if (cursor!=null)
					cursor.close();
				return null;
			}
			String filePath = cursor.getString(cursor.getColumnIndex(columns[0]));
			cursor.close();
			
			// get dimension and resize as necessary
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, boundsOptions);

			float maxSide = Tile.tileSize*2 + Tile.gap;            			
			int editSample;
			if (boundsOptions.outHeight > maxSide || boundsOptions.outWidth > maxSide) {
				editSample =(int)Math.pow(2, (int) 
				Math.round(Math.log((double) maxSide
						/ Math.max(boundsOptions.outHeight, boundsOptions.outWidth)) / Math.log(0.5)));
			} else {
				editSample = 1;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = editSample;
			BitmapFactory.Options sampleOptions = decodeOptions;
			bitmap = BitmapFactory.decodeFile(filePath,sampleOptions);
		}

		return bitmap;    	   	
	}
	
	/**
	 * Returns the cached tile PNG when it exists. Otherwise it asks the application's icon cache,
	 * writes the result to the tile file, and returns it.
	 */
	public static Bitmap loadIconBitmap(ComponentName component,
			ResolveInfo resolveInfo, Context context, int tileId) {

		BufferedInputStream bufferInputStream = null;
		FileNotFoundException noFile = null;
		Bitmap bitmap;
		
		try {
			bufferInputStream = new BufferedInputStream(
			context.openFileInput("tile_" + tileId + ".png"));
			bitmap = BitmapFactory.decodeStream(bufferInputStream);
			return bitmap;
		} catch (FileNotFoundException notFound) {
			noFile = notFound;
		} finally {
			try {
    			if (bufferInputStream!=null)
    				bufferInputStream.close();
    		} catch (Exception closeError) {
    			
    		}
		}
		if (noFile!=null) {
    		// not cached yet, ask the icon cache
    		BufferedOutputStream bufferOutputStream = null;
    		// appContext must be a Launcher7App. If the icon cache has nothing, null
    		// is returned and nothing is written.
    		bitmap = ((Launcher7App)appContext).
    			getIconCache().getIconForComponent(component,resolveInfo);
    		if (bitmap==null) {
    			Log.w("gllauncher","getIcon() found no icon for tile " + 
    			tileId + " " + (component==null ? "":component) + " " + (resolveInfo==null ? "": resolveInfo));
    			return null;
    		}
        	try {	
        		context.deleteFile("tile_" + tileId + ".png");
				bufferOutputStream = new BufferedOutputStream(
					context.openFileOutput("tile_" + tileId + ".png",Context.MODE_PRIVATE));
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bufferOutputStream);
			} catch (FileNotFoundException notFound) {
			} finally {
				if (bufferOutputStream!=null)
					try {
						bufferOutputStream.close();
					} catch (Exception ex) {
						
					}
			}
			return bitmap;
		}
		
		return null;
    }

	/**
	 * Sorts a copy, so the shared list keeps its order; the order comes from ViewOrderComparator.
	 */
	private List<Tile> getTilesInSortedOrder() {
		List<Tile> tiles = new ArrayList<Tile>(TestView.tiles);
		Collections.sort(tiles,new ViewOrderComparator(this));
		return tiles;
	}
	
	/**
	 * Also clears dragArrow, so the overlay arrow reappears on the next draw.
	 */
	public void resetAllStates() {
		for (Tile tile : tiles) {
			tile.resetState();
		}
		
		dragArrow = false;
	}
	
	public void restoreAll(boolean immediate) {
		restoreAll(immediate,null);
	}
	
	/**
	 * Switches to TILE_LAYOUT, cancels pending tile animations and clears the drag. Every tile is
	 * reset, and the ones off screen return to rest at once. On-screen tiles fly or fade in with
	 * staggered delays unless immediate is set or animations are off, in which case they reset at
	 * once. With nothing on screen, sync is notified immediately.
	 */
	public void restoreAll(boolean immediate, Object sync) {
		state = LayoutMode.TILE_LAYOUT;
		clearPendingAnims();
		draggedTile = null;
		
		List<Tile> onScreen = new ArrayList<Tile>();
		int topRow = 1000;
		float lowPx = 0;
		// build list of on-screen tiles, reset the rest
		for (Tile t : tiles) {
			if (t instanceof ContactTile)
				((ContactTile)t).initMatrices();
			t.resetZoomLevel();
			t.clearFlip();
			
			if (t.isOnScreen()) {
				t.resetZoom();
				onScreen.add(t);	
				lowPx = Math.max(lowPx,t.dragPosition.y);
				topRow = Math.min(topRow,t.row);
			} else {
				t.reset();
			}
		}
		
		if (onScreen.size()==0) {
			dragArrow = false;
			if (sync!=null) {
				synchronized(sync) {
					sync.notify();
				}
			}
			return;
		}

		restoreLock = sync;
		// only animate on-screen items
		List<Animator> anims = 
				new ArrayList<Animator>();
		int maxTime = 0;		
		for (Tile t : onScreen) {
			float left = Tile.marginX + t.column * 
				(Tile.gap + Tile.tileSize);
			// Rows are measured from the top visible row, so the first visible row gets the
			// shortest delay.
			float top = (Tile.marginY + (t.row - topRow) *
				(Tile.gap + Tile.tileSize));

			t.onTapStart();
			
			if ((animType == AnimationType.ANIM_FLY)
					&& !immediate) {
				int duration = animDuration + 100;
				// Example with the tile at left 13, two rows below the top (top 407), zero jitter
				// and animDuration 300: the offset is 0.0061 + 0.6976 = 0.7037, times 400 gives
				// 281, and adding 100 gives a 381 ms delay.
				int delay = (int) (randomOffset(left, top, true) * (float) duration) + 100;

				maxTime = Math.max(delay, maxTime);
				Animator cell = t.createShowAnim(delay);
				cell.setStartDelay(delay);
				anims.add(cell);
			} else if ((animType == AnimationType.ANIM_FADE)
					&& !immediate) {
				int duration = animDuration + 100;
				int delay = (int) (randomOffset(left, top, true) * (float) duration) + 100;

				maxTime = Math.max(delay, maxTime);
				Animator cell = t.createFadeOut(delay);
				cell.setStartDelay(delay);
				anims.add(cell);
			} else {
				maxTime = 0;
				t.reset();
			}
		}
		
		// With no animators built, the end listener is called directly with null, so the restore
		// still completes.
		if (anims.size() > 0) {
			AnimatorSet animationSet = new AnimatorSet();
			animationSet.playTogether(anims);
			animationSet.addListener(animListener);
			animationSet.start();
		} else
			animListener.onAnimationsDone(null);
			
		Log.i("gllauncher","restoreAll loop done.. arrow=" + dragArrow + " internal=" + immediate + " maxTime=" + maxTime + " sel=" + draggedTile);						
	}

	
	/**
	 * Re-applies the settings and rebuilds every icon. The scroll moves only when top padding
	 * flipped, to -56 * textScale / 1.5 or to 0.
	 */
	public void onSettingsChanged(Settings2 prefs,DesktopLayout settings) {
		boolean lastTopPadded = topPadding;
		applySettings(getContext(),prefs,settings);
		
		refreshIfCreated();
		
		if (topPadding!=lastTopPadded) {
			if (topPadding)
				scrollY = LauncherState.textScale * -56f / 1.5f;
			else
				scrollY = 0;
			invalidateIfFirstScreen();
		}
	}

	/**
	 * Acts only in IDLE. FolderTile and SwipeTile launch at once, and widget tiles ignore the tap.
	 * Otherwise every other on-screen tile animates out with a delay from its position, the tapped
	 * tile leaves last, and the end listener receives the tile to launch. With nothing else on
	 * screen, or with animations off, the tile launches without animating.
	 */
	public void rearrangeFrom(Tile tile) {
		if (state == LayoutMode.IDLE) {
			if (tile instanceof FolderTile) {
				tile.launch();
				return;
			} else if (tile instanceof TileWidget || tile instanceof WidgetTile) {
				return;
			} else if (tile instanceof SwipeTile) {
				tile.launch();
				return;
			}
			
			dragArrow = true;
			state = LayoutMode.TILE_LAYOUT;
			clearPendingAnims();
			List<Tile> rearranged = 
				new ArrayList<Tile>();

			int maxRow = 0;
			
			int minRow = 1000;			
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				int tileCount = tiles.size();
				for (int i=0; i<tileCount; i++) {
					Tile t = tiles.get(i);
					if (t.isOnScreen() && t!=tile) {
						t.onTapStart();
						rearranged.add(t);	
						maxRow = Math.max(maxRow, t.row);
						minRow = Math.min(minRow, t.row);
					}
				}
			} else {							
				int tileCount = tiles.size();
				for (int i=0; i<tileCount; i++) {
					Tile t = tiles.get(i);					
					if (t.isOnScreen() && t!=tile) {							
						rearranged.add(t);	
						maxRow = Math.max(maxRow, t.column);
						minRow = Math.min(minRow, t.column);
					}
				}
			}
		
			// With no other tile on screen there is nothing to animate, so the pressed tile
			// launches directly.
			if (rearranged.size()==0) {
				tile.onReset();
				dragArrow = false;
				state = LayoutMode.IDLE;
				tile.launch();
				return;
			}
			Collections.sort(rearranged,new ItemIndexComparator(this));
			// The priority is raised for the animation; the ANIM_OFF path lowers it straight back.
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
			if (animType == AnimationType.ANIM_FLY) {
				List<Animator> anims = 
					new ArrayList<Animator>();
				for (Tile t : rearranged) {
					// find the animation time for this tile
					float left = Tile.marginX + t.column * 
						(Tile.gap + Tile.tileSize);
					float top = Tile.marginY +
							(t.row - minRow)
						* (Tile.gap + Tile.tileSize);
					// invert is false here, so tiles further right leave sooner and lower rows
					// later. The delay can come out negative and is then clamped to 0: left 210,
					// top 13 and jitter -1 give -0.148, and times 300 that is -44, so the delay is
					// 0.
					int jumpDuration = (int) (randomOffset(left,top,false)
					* (float) animDuration);
					Animator hideAnim = t.createHideAnim(jumpDuration);
					hideAnim.setStartDelay(jumpDuration < 0 ? 0 : jumpDuration);
					anims.add(hideAnim);
				}

				// the pressed tile leaves last
				float left = Tile.marginX + tile.column * 
					(Tile.gap + Tile.tileSize);
				// The tapped tile uses the lowest row and scales its top by 1.4, so it starts
				// after the others. With four rows between minRow and maxRow, left 13 and zero
				// jitter, top is 801, scaled to 1121, giving about 1.916 times 300, or 574 ms.
				float top = Tile.marginY + (maxRow - minRow)
					* (Tile.gap + Tile.tileSize);
				int duration = (int) (randomOffset(left, top * 1.4f, false) * (float)
					animDuration);
				
				Animator cell = tile.createHideAnim(duration);
				cell.setStartDelay(duration);
				anims.add(cell);
				AnimatorSet animationSet = new AnimatorSet();
				animationSet.playTogether(anims);
				animationSet.addListener(new TestViewAnimationEndListener(this, tile));
				animationSet.start();
			} else if (animType == AnimationType.ANIM_FADE) {
				List<Animator> anims = 
						new ArrayList<Animator>();
				for (Tile t : rearranged) {
					// find the animation time for this tile
					float left = Tile.marginX + t.column * 
						(Tile.gap + Tile.tileSize);
					float top = Tile.marginY + (t.row - minRow)*
						(Tile.gap + Tile.tileSize);
					int jumpDuration = (int) (randomOffset(left,top,false)
						* (float) animDuration);
					Animator fadeAnim = t.createFadeIn(jumpDuration);
					fadeAnim.setStartDelay(jumpDuration < 0 ? 0 : jumpDuration);
					anims.add(fadeAnim);
				}

				// the pressed tile leaves last
				float left = Tile.marginX + tile.column * 
					(Tile.gap + Tile.tileSize);
				float top = Tile.marginY + (maxRow - minRow)*
					(Tile.gap + Tile.tileSize);
				
				int duration = (int) (randomOffset(left, top * 1.4f, false) 
					* (float) animDuration);
				
				Animator cell = tile.createFadeIn(duration);
				cell.setStartDelay(duration);
				anims.add(cell);
				AnimatorSet animationSet = new AnimatorSet();
				animationSet.playTogether(anims);
				animationSet.addListener(new TestViewCancelListener(this, tile));
				animationSet.start();
			} else {
				tile.onReset();
				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				state = LayoutMode.IDLE;
				tile.launch();
			}
		}
	}

	// start delay factor from a tile's position plus a small random jitter
	private float randomOffset(float x, float y, boolean invert) {
		// The factor is ±0.00047143 per horizontal pixel plus 0.001714 per vertical pixel. The
		// jitter is random.nextInt(2) - 1, either -1 or 0, so half the time about 0.0714 is
		// subtracted. The result is a fraction of the duration and can be negative.
		double xFactor = invert ? 0.00047143 : -0.00047143;
		float jitter = random.nextInt(2) - 1;
		Log.i("animdelay","random " + x + "," + y);
		return (float) (xFactor * x + y * 0.0017140000127255917 + jitter * 0.0714000016450882);
	}

	public void addTile(Tile t) {
		tiles.add(t);
		invalidateIfFirstScreen();
	}

	/**
	 * With rotation disabled the angle resets to 0 and the tiles are left as they are. Otherwise
	 * the sensor angle snaps to a quarter turn: 100 becomes 90, 316 and 45 become 0, and 46
	 * becomes 90. On a change, every tile is visited once in visual order starting at the first
	 * one on screen and wrapping to the start. Tiles within five rows of that first one rotate
	 * with jumpStream set; tiles further down, and every tile after the wrap, rotate without it.
	 */
	public void onRotationChanged(int rotation) {
			
			if (!rotationEnabled) {
				screenAngle = 0;
				return;
			}
			
			if (!autoRotate)
				rotation = 0;			

			// snap the angle to the nearest quarter turn
			if (rotation > 315 || rotation <= 45)
				rotation = 0;
			else if (rotation > 45 && rotation <= 135)
				rotation= 90;
			else if (rotation > 135 && rotation <= 225)
				rotation= 180;
			else
				rotation= 270;

			if (screenAngle!=rotation) {
				screenAngle = rotation;
				
				// sort tiles by visual order
				List<Tile> tiles = getTilesInSortedOrder();
				
				// find first visible
				int firstVisibleIndex = -1;				
				if (screenSize!=null) {
					for (int i=0; i<tiles.size(); i++) {
						Tile t = tiles.get(i);
						if (t.isOnScreen()) {
							firstVisibleIndex = i;
							break;
						}
					}
				} else {
					if (tiles.size()>0)
						firstVisibleIndex = 0;
				}
	
				if (firstVisibleIndex>=0) {
					int i = firstVisibleIndex;
					int initialRow = -1;
					boolean jumpStream = true;
					do {
						Tile t = tiles.get(i);
						if (initialRow==-1)
							initialRow = t.row;
						if (t.row>initialRow+5)
							jumpStream = false;
							
						t.rotateTo(rotation,jumpStream);
						i++;
						if (i>=tiles.size()) {
							i = 0;
							jumpStream = false;
						}
					}
					while (i!=firstVisibleIndex);
				}
				invalidateIfFirstScreen();
			}
			
		}    
    
	/**
	 * Reports the snapped sensor angle, not the configuration orientation.
	 */
	public int getCurrentOrientation() {
		return screenAngle;
	}

	public void resetRotation() {
		screenAngle = 0;
		for (Tile t : tiles) {
			t.rotateTo(0, false);
		}
	}
  
	boolean overscroll;
	
	public void setOverscroller(boolean unpinned) {
		overscroll = unpinned;
	}
	
	/**
	 * Every PhoneTile receives the same count; setMissedSMSCount does the same for AppTile2.
	 */
	public void setMissedCallCount(int count) {
		Log.i("gllauncher","setCount " + count);
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof PhoneTile) {
				((PhoneTile)t).setCount(count);
			}
		}
		invalidateIfFirstScreen();
	}

	public void setMissedSMSCount(int count) {
		Log.i("gllauncher","setSmsCount " + count);
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof AppTile2) {
				Log.i("gllauncher","setting count to tile " + t);
				((AppTile2)t).setCount(count);
			}
		}
		
		invalidateIfFirstScreen();
	}

	public boolean isScrolling() {
		return scroller.isScrolling();
	}
    	
	/**
	 * Starts an animated scroll by deltaY, clamped so scrollY stays between topLimit and
	 * lowestPoint; a negative lowestPoint drops the scroll entirely. The thread priority stays
	 * raised until draw lowers it, and pending tile animations are cancelled.
	 */
	public void flingBy(int x, int deltaY) {
		// When the scroller reports it is not scrolling, it is stopped and scrollY synced first,
		// so the clamp starts from the true position.
		if (!scroller.isScrolling()) {
			scroller.stopScroll();
			scrollY = scroller.getCurrentPosition();
		}
		float lowestPoint;
		int maxRow = getMaxRow();
		if (maxRow>2) {
			// Scroll limit: validHeight is four tiles plus three gaps, and overflow is how much that
			// exceeds the visible height. Example: tile 184, gap 13, height 800, max row 10. Then
			// overflow = -25, rowsHidden = 8 * 197 = 1576, and lowestPoint = 1576 - (184 - 13 + 25)
			// = 1380. With two rows or fewer there is nothing to scroll.
			int validHeight = Tile.tileSize*4 + Tile.gap*3;
			float safeArea = orientation == Configuration.ORIENTATION_PORTRAIT ? getHeight() : getWidth();
			float overflow = validHeight - safeArea;

			int visibleRows = maxRow - 2;

			// remove the last 2 rows
			float rowsHidden = visibleRows * (Tile.tileSize + Tile.gap);
			// knock out the oversized tile
			float trueHidden = rowsHidden - (Tile.tileSize - Tile.gap - overflow);
			
			lowestPoint = trueHidden;

			
			if (topPadding) {
				lowestPoint +=  LauncherState.textScale * 56f/1.5f;
			}
		} else
			lowestPoint = 0;
		float topLimit = 0;
		if (topPadding) {
			topLimit = LauncherState.textScale * -56f/1.5f;
		}
		if (lowestPoint>=0) {
			if (scrollY + deltaY < topLimit) {
				// clamp at top..
				deltaY = (int)(topLimit - scrollY);
			} else
			if (scrollY + deltaY > lowestPoint) {
				// clamp at bottom
				deltaY = (int) (lowestPoint - scrollY);
			}
		} else
			deltaY = 0;

		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		tilesLoaded = false;
		scroller.startScroll(0, (int) scrollY,
		 0, deltaY);
		
		clearPendingAnims();
		
		invalidate();
	}
	
	/**
	 * Runs a 100 ms scroll by y with no clamping.
	 */
	public void scrollBack(int x, int y) {
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		tilesLoaded = false;
		scroller.startScrollWithDuration(0, (int) scrollY, 
				0, y, 100);
		invalidate();
	}
	
	/**
	 * Uses the same limits as flingBy. With overscroll on, the fling may run past either limit by
	 * up to half a tile before settling; otherwise it stops at the limits.
	 */
	public void touchFling(int startX, int velocityY) {
		float lowestPoint;
		int maxRow = getMaxRow();
		if (maxRow>2) {
			int validHeight = Tile.tileSize*4 + Tile.gap*3;
			float safeArea = orientation == Configuration.ORIENTATION_PORTRAIT ? getHeight() : getWidth();
			float overflow = validHeight - safeArea;

			int visibleRows = maxRow - 2;

			// remove the last 2 rows
			float rowsHidden = visibleRows * (Tile.tileSize + Tile.gap);
			// knock out the oversized tile
			float trueHidden = rowsHidden - (Tile.tileSize - Tile.gap - overflow);
			
			lowestPoint = trueHidden;

			
			if (topPadding) {
				lowestPoint +=  LauncherState.textScale * 56f/1.5f;
			}
		} else
			lowestPoint = 0;		
		
		float topLimit = 0;
		if (topPadding) {
			topLimit = LauncherState.textScale * -56f/1.5f;
		}
		
		if (overscroll) {
			scroller.startTouchFling(0, (int)scrollY, 0, -velocityY, 0, 0,
						(int)(topLimit), (int)lowestPoint
					,0, Tile.tileSize/2);
		} else
			scroller.startFlingTo(0,(int)scrollY, 0, -velocityY, 0,0,
					(int) (topLimit), (int) lowestPoint);
		Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		tilesLoaded = false;
		clearPendingAnims();
		invalidate();
	}

	public void abortScroll() {
		if (!scroller.isScrolling()) {
			scroller.stopScroll();
			Log.i("gllauncher", "aborted");
		}		
	}	
	
	/**
	 * Returns the first tile in list order that contains the point, or null.
	 */
	public Tile tileAtPoint(float x, float y) {
		int tileCount = tiles.size();
		for (int j=0; j<tileCount; j++) {
			Tile t = tiles.get(j);			
			if (t.containsPoint(x,y)) {
				return t;
			}
		}	 	
		return null;
	}

	/**
	 * Hit-tests the dragged tile's drag point against every other tile's expanded bounds, and the
	 * first hit in list order becomes hoverTile. Moving to a different target clears all
	 * highlights before the new target reacts through canDropOnto. No hit, or no dragged tile,
	 * clears all highlights and hoverTile.
	 */
	public void updateDropTarget() {
		// find out who is under the drag tile
		boolean found = false;
		
		int tileCount= tiles.size();
		Tile currentTile = null;
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t!=draggedTile && draggedTile != null) {
				PointF dragPoint = draggedTile.getDragPoint();
				if (t.hitsExpandedBounds(dragPoint.x,dragPoint.y)) {
					found = true;
					currentTile = t;
					break;
				}
			}
		}
		
		if (found) {
			if (hoverTile!=null && hoverTile!=currentTile)
				clearHighlights();
			
			currentTile.canDropOnto(draggedTile,draggedTile.getDragPoint());
			hoverTile = currentTile;
		} else {
			clearHighlights();
			hoverTile = null;
		}
	}

	public void clearHighlights() {
		int tileCount= tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			t.resetJumpState();
		}		
	}

	/**
	 * The tile under the drag point, kept by updateDropTarget and passed to onDrop by endDrag.
	 */
	private Tile hoverTile = null;

	/**
	 * Drops only when the tile has actually moved (isDragging) and the pointer is still inside it;
	 * the return value tells the caller whether the drop was handled.
	 */
	public boolean endDrag(float x,float y) {
		if (draggedTile!=null && draggedTile.isDragging && draggedTile.containsPoint(x,y)) {
			Log.i("gllauncher","Ending selection motion up");
			draggedTile.onDrop(x,y,hoverTile);
			return true;
		}
		
		return false;
	}

	/**
	 * draggedTile must be set. The old tile is deselected and animated to the selected look like
	 * the others, the new one animates out of it and becomes the dragged tile, with isDragging
	 * reset until it moves.
	 */
	public void switchDraggedTile(Tile item) {
		Log.i("gllauncher","switching tile to " + item);
		draggedTile.deselect(true);
		draggedTile.animateSelect(true, null);
		item.animateDeselect(true, null);
		
		draggedTile = item;
		draggedTile.isDragging = false;
		item.select();
	}

	/**
	 * The nudge is 128 pixels at a textScale of 1.5. A nudge that would pass 0 is skipped rather
	 * than clamped.
	 */
	public void scrollUp() {
		int nudge = (int) (128*LauncherState.textScale/1.5f);
		if (scrollY - nudge < 0)
    		return;
		scroller.startScroll(0, (int) scrollY, 0, -nudge);
	}
	
	/**
	 * The limit uses the last row plus one and the view height, following the formula in flingBy
	 * but without top padding. A nudge past it is skipped.
	 */
	public void scrollDown() {
		int nudge = (int) (128*LauncherState.textScale/1.5f);
		int rowCount = getMaxRow() + 1;
		float maxScroll;
		if (rowCount>2) {
			int validHeight = 4*Tile.tileSize+ 3*Tile.gap;
			float overflow = validHeight - getHeight();

			int visibleRows = rowCount - 2;

			// remove the last 2 rows
			float rowsHidden = visibleRows * (Tile.tileSize + Tile.gap);
			// knock out the oversized tile
			rowsHidden = rowsHidden - (Tile.tileSize - Tile.gap - overflow);
			
			maxScroll = rowsHidden;
		} else
			maxScroll = 0;

		if (scrollY + nudge > maxScroll)
    		return;				
		
		scroller.startScroll(0, (int) scrollY, 0, nudge);				
	}

	public void nudgeBack() {
		int nudge = (int) (128*LauncherState.textScale/1.5f);
		if (scrollY - nudge < 0)
    		return;
		scroller.startScroll(0, (int) scrollY, 0, -nudge);
	}
	
	/**
	 * Same as scrollDown but measured against the view width.
	 */
	public void nudgeRight() {
		int nudge = (int) (128*LauncherState.textScale/1.5f);
		int rowCount = getMaxRow() + 1;
		float maxScroll;
		if (rowCount>2) {
			int validWidth = 4*Tile.tileSize+ 3*Tile.gap;
			float overflow = validWidth - getWidth();

			// remove the last 2 rows
			int visibleRows = rowCount - 2;
			float colsHidden = visibleRows * (Tile.tileSize + Tile.gap);
			// knock out the oversized tile
			colsHidden = colsHidden - (Tile.tileSize - Tile.gap - overflow);
			
			maxScroll = colsHidden;
		} else
			maxScroll = 0;

		if (scrollY + nudge > maxScroll)
    		return;				
		
		scroller.startScroll(0, (int) scrollY, 0, nudge);
	}

	public void setViewSwitcher(ScreenContainer host) {
		viewSwitcher = host;
	}

	public void onSystemNotReady() {
		Log.i("gllauncher", "System is NOT ready");
		systemReady = false;
	}

	public void onSystemReady() {
		Log.i("gllauncher", "System IS READY");
		systemReady = true;
	}

	/**
	 * Swaps the shared list first, then recycles the old tiles' icons and empties the old list.
	 * Passing the current list itself would recycle its icons and empty it.
	 */
	public synchronized void setTiles(ArrayList<Tile> tiles) {
		List<Tile> oldTiles = TestView.tiles;
		TestView.tiles = tiles;
		if (oldTiles!=null) {
			for (Tile t : oldTiles)
				t.recycleIconAndNull();
		}
		if (oldTiles!=null)
			oldTiles.clear();
	}

	/**
	 * With top padding the target is a fixed -56 pixels, not scaled by textScale; the fling takes
	 * 400 ms.
	 */
	public void resetScroll() {
		float targetY = topPadding ? 0f - 56f : 0;
		scroller.startFling(0, (int)scrollY, 0, (int) (targetY - scrollY),400);
		invalidateIfFirstScreen();
	}
	
	/**
	 * Tiles match the mailbox by their tile id; every matching MailTile gets the count.
	 * notifyMessage matches in the same way.
	 */
	@Override
	public void notifyUnreadCount(int mailboxId, int unreadCount) {
		Log.i("mailservice","(at app) got mailbox " + mailboxId + " count " + unreadCount);
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof MailTile) {
				MailTile mailbox = (MailTile)t;
				if (mailbox.getTileId()==mailboxId)
					mailbox.setUnreadCount(unreadCount);
			}
		}
	}

	@Override
	public void notifyMessage(int mailboxId, String preview,
			String summary) {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t instanceof MailTile) {
				MailTile mailbox = (MailTile)t;
				if (mailbox.getTileId()==mailboxId)
					mailbox.setLatestMessage(preview, summary);
			}
		}
	}

	/**
	 * Returns at once while the shared list is still null.
	 */
	public void refreshMailboxes() {
		if (tiles==null)
			return;
		for (Tile t : tiles) {
			if (t instanceof MailTile) {
				((MailTile)t).wakeMailbox();
			}
		}
	}

	public void onDetached() {
	}

	/**
	 * Other tiles jump straight to zoomFactor 10 and the dragged tile is deselected without
	 * animation; no save is scheduled here, unlike endSelectionMode.
	 */
	public void endSelectionNoAnim() {
		Log.i("gllauncher","endSelectionMode no anim!!");
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			Tile t = tiles.get(i);
			if (t!=draggedTile)
				t.zoomFactor = 10;
		}
		if (draggedTile!=null)
			draggedTile.deselect(false);
		
		
		draggedTile = null;
	}

	public void clearArrow() {
		dragArrow = false;
	}

	public void updateOrientation() {
		orientation = getResources().getConfiguration().orientation;
	}	
	
	/**
	 * Recycles only the icons and empties the shared list in place, so every holder of that list
	 * sees it empty.
	 */
	public void clearTiles() {
		for (Tile t : tiles) {
			t.recycleIconOnly();
		}
		
		tiles.clear();
	}	
	
	/**
	 * In portrait the top margin equals the gap. In landscape the two tile rows are centred:
	 * height 480, tileSize 184 and gap 13 give (480 - 368 - 13) / 2 = 49.
	 */
	@Override
	protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if (getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
            Tile.marginY = Tile.gap;
        } else {
        	// center the two tile rows vertically
        	Tile.marginY = (bottom - top - Tile.tileSize*2 - Tile.gap)/2;
        }
		screenSize = new Point(getMeasuredWidth(),getMeasuredHeight());
		if (screenSize.x>screenSize.y) {
			// make sure the screen size points are always in portrait mode
			int tmp = screenSize.x;
			screenSize.x = screenSize.y;
			screenSize.y = tmp;
		}
		
		halfHeight = screenSize.y / 2;
		halfWidth = screenSize.x / 2;
	}
	
	/**
	 * Sizes tiles from the shorter display side. Example: 480 by 800 at a textScale of 1.5 gives
	 * gap 13 and 408 available, so (408 - 39) / 2 = 184. Integer division floors before
	 * Math.round, so 184 becomes 61 * 3 = 183, and the 183 to 186 band then sets it to 184. With
	 * correctSizeTiles, marginX is 26 and the size becomes (408 - 52 - 13) / 2 = 171. dragDuration
	 * is 54 percent of the size: 99 for 184.
	 */
	private void initTileSizes() {
		
		int width = this.getResources().getDisplayMetrics().widthPixels;
		int height = this.getResources().getDisplayMetrics().heightPixels;
		
		int minDim = width>height ? height : width;
		
		Settings2 prefs = TileDatabase.getInstance(this.getContext()).loadSettings();

		float baseWidth = LauncherState.textScale;
		Tile.gap = (int)(13f * baseWidth / 1.5f);
		
		int availableSpace = (int)(minDim - 72f * baseWidth / 1.5f);
		Tile.tileSize = (availableSpace - 3*Tile.gap) / 2;

		Log.i("gllauncher","REMAINING SIZE GIVES TILE " + Tile.tileSize);
		// make sure it's divisible by 3
		Tile.tileSize = Math.round(Tile.tileSize / 3) * 3;

		
		if (Tile.tileSize>=183 && Tile.tileSize<=186) {
			Tile.tileSize = 184;
		}
		
		if (Tile.tileSize>=210 && Tile.tileSize<=216) {
			Tile.tileSize = 216;
		}			
		
		Tile.marginY = Tile.gap;
		Tile.marginX = Tile.gap;
		
		if (prefs.correctSizeTiles) {
			Tile.gap = (int)(13f * baseWidth / 1.5f);
			Tile.marginX = (int)(26f * baseWidth / 1.5f);
			Tile.tileSize = (int)
				((availableSpace - Tile.marginX*2 - Tile.gap) / 2f);
		}
		
		Tile.dragDuration = Tile.tileSize * 54/100;
		
		Log.d("gllauncher","SIZES ARE CHOSEN:" + Tile.tileSize + " " + Tile.gap + " LEFT MARGIN " + Tile.marginX +
		" TOP MARGIN " + Tile.marginY); 
	}

	public void resetTiles() {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			tiles.get(i).onReset();
		}			
	}

	public void clearPendingAnims() {		
		if (Tile.hasPendingAnims())
			Tile.clearAnims();
	}

	public void registerAllAnims() {
		int tileCount = tiles.size();
		for (int i=0; i<tileCount; i++) {
			tiles.get(i).registerAnimation();
		}			
	}
	
	public static String describeTiles() {
		String dump = "TileCount=" + tiles.size() + "\n";
		dump += Tile.describeAnims();
		return dump;
	}

	/**
	 * With remove set, only the first tile with the id leaves the list. The database row is then
	 * read, initialised and appended at the end; a null cursor or an empty result adds nothing.
	 */
	public void reloadTile(int tileId, boolean remove) {
		if (remove) {
			for (int i=0; i<tiles.size(); i++) {
				Tile t = tiles.get(i);
				if (t.getTileId()==tileId) {
					tiles.remove(i);
					break;
				}
			}
		}
		
		Cursor cursor = TileDatabase.getInstance(getContext()).queryTile(tileId);
		if (cursor!=null) {
			if (cursor.moveToFirst()) {
				Tile t = TileDatabase.getInstance(getContext()).readTile(cursor);
				t.initialize(getContext(), this);
				tiles.add(t);
				invalidate();
			}
		
			cursor.close();
		}
	}

	/**
	 * The app list comes after the view, so it takes the settings once it is there.
	 */
	public void applySettings(Settings2 prefs) {
		updateAppPicker(prefs);
	}

	/**
	 * Brings the tiles in, flying or fading them when animate is set.
	 */
	public void refreshTiles(boolean animate) {
		// Animating means not immediate, so false resets the tiles at once.
		restoreAll(!animate);
	}

	public void layoutTiles() {
		resetAllStates();
		postInvalidate();
	}

	/**
	 * Home on the start screen leaves edit mode and scrolls back to the top.
	 */
	public void onHomePressed() {
		if (draggedTile != null)
			endSelectionMode(tiles.size());
		resetScroll();
	}

	/**
	 * Reads the tile with this id from the database: with reload it replaces the one shown,
	 * otherwise it is a new tile and joins the start screen.
	 */
	public void showTile(int tileId, boolean reload) {
		reloadTile(tileId, reload);
	}

	/**
	 * Enters edit mode on the tile, or moves the edit focus to it when another tile has it.
	 */
	public void selectTile(Tile tile) {
		// Selecting the dragged tile again keeps the drag as it is.
		if (draggedTile != null && draggedTile != tile)
			switchDraggedTile(tile);
		else if (draggedTile == null)
			startDrag(tile);
		selectedTile = tile;
		invalidate();
	}

	/**
	 * Expanding shows the status bar and arms pendingUnfocus, so the next focus gain hides it
	 * again.
	 */
	public void onStatusBarExpanded(boolean expanded) {
		toggleFullscreen(expanded);
		pendingUnfocus = expanded;
	}

	/**
	 * selectedIndex 0 lets draw paint the tiles; onOtherScreenShown sets 1, which stops them.
	 */
	public void onFirstScreenShown() {
		LauncherState.selectedIndex = 0;
		postInvalidate();
	}

	public void onOtherScreenShown() {
		LauncherState.selectedIndex = 1;
	}

	public void onTileTapped(Tile tile) {
		rearrangeFrom(tile);
	}

	/**
	 * Routes to the same rearrange path as a tap.
	 */
	public void onTileFinished(Tile tile) {
		rearrangeFrom(tile);
	}

	/**
	 * A launch that failed brings the tiles back.
	 */
	public void endLaunch(boolean restore) {
		if (restore)
			restoreAll(false);
	}

	public void redraw() {
		postInvalidate();
	}

	/**
	 * Clears hover state and highlights without dropping anything.
	 */
	public void endDrag() {
		clearHighlights();
		hoverTile = null;
	}

	public void layoutChanged() {
		scheduleRedraw();
	}

	/**
	 * Re-registers every tile's animation and redraws.
	 */
	void onHideComplete() {
		registerAllAnims();
		postInvalidate();
	}
}
