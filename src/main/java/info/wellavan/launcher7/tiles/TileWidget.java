/*
 * Hosts an Android app widget inside a two-column launcher tile, in one of two modes chosen per
 * tile by a marker file read in initialize. In live mode the real widget view sits in the shared
 * WidgetHelper2.widgetLayout and is repositioned on every draw. Around animations, a bitmap
 * snapshot of the view stands in for it, and deselect or hasLaunchData shows the view again. In
 * the other mode the view stays hidden and is rendered into previewBitmap, which buildIcon scales
 * into the tile icon. tick polls it for changes at most once a second, and handleTap maps taps
 * back into widget coordinates.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.TileData;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.widgets.WidgetHelper;
import info.wellavan.launcher7.widgets.WidgetHelper2;
import info.wellavan.launcher7.widgets.WidgetUpdateFlag;

import java.io.FileInputStream;
import java.util.List;

public class TileWidget extends AppTile implements TileListener {
	/**
	 * Pixel size of the live widget view, taken from the tile bounds or, in hub mode, from the
	 * provider's minimum size.
	 */
	private int widgetWidth, widgetHeight;
	
	private boolean loaded = false;
	/**
	 * Set only for one weather provider class; draw and buildIcon then shift the view and preview
	 * down by dp(8).
	 */
	private boolean needsWeatherOffset;
	
	public int widgetId;
	public AppWidgetManager widgetManager;
	public AppWidgetHost widgetHost;
	public WidgetHelper widgetView;
	
	protected Bitmap previewBitmap;
	private boolean noProvider = false;
	
	private boolean isHubMode = false;
	private boolean transparentBackground;
	/**
	 * True selects the snapshot path and false the live path; it starts true and is set by
	 * buildJumpAnimation and by initialize's marker-file check.
	 */
	private boolean notLive = true;
	
	/**
	 * Canvas wrapping the current icon bitmap; it is reused while that icon is alive and replaced
	 * whenever a new icon bitmap is allocated.
	 */
	private Canvas cacheCanvas;
	
	/**
	 * Placement and scale of the preview inside the icon, written by launchFromData and read by
	 * handleTap to translate tap coordinates.
	 */
	private float offsetX,offsetY,scaleX,scaleY;
	/**
	 * Timestamp of the last refresh accepted by flipBack, used to throttle refreshes to one per
	 * second.
	 */
	private long lastRefreshTime = 0;
	
	/**
	 * Shared with every scanChildren call instead of allocating per scan.
	 */
	private final Object[] scratchBuffer = new Object[512];
	
	private Paint previewPaint = createPaint();
	
	public TileWidget(int id, int col, int row, String label, String providerPackage, String providerClass, String configActivity, int type, boolean hub) {
		super(id, col, row, 0, label, providerPackage, providerClass, configActivity, false, type);
		this.isHubMode = hub;
		
		loaded = false;
	}
	
	/**
	 * Loads the tile's database row to pick the background; a live load happens here only when
	 * useAnimations flips notLive to false through buildJumpAnimation.
	 */
	public TileWidget(TestView testView, int id, int col, int row, int type, String label, String providerPackage, String providerClass, String config, int size, boolean useAnimations) {
		super(testView, id, col, row, 0, label, providerPackage, providerClass, config, size);
		
		TileData widgetData = TileDatabase.getInstance(testView.getContext()).loadWidget(id);
		transparentBackground = ("transparent".equals(widgetData.background));
		
		if (useAnimations) {
			buildJumpAnimation();
		}
		
		if (!notLive) {
			loadWidget2(widgetData);
		}
	}
	
	public void snapBack() {
		loaded = true;
	}
	
	public void buildJumpAnimation() {
		notLive = false;
	}
	
	/**
	 * Snapshot-mode load: the widget view is sized to whole grid cells, kept GONE, and rendered
	 * once so a preview exists before the first tick.
	 */
	private void loadLegacyWidget(TileData row) {
		int i = row.widgetId;
		AppWidgetProviderInfo appWidgetInfo = WidgetHelper2.appWidgetManager.getAppWidgetInfo(i);
		
		// With no provider registered for the id, noProvider makes both icon builders return just
		// the background.
		if (appWidgetInfo == null) {
			noProvider = true;
			
		} else {
			WidgetHelper widgetHost;
			
			try {
				widgetHost = (WidgetHelper)WidgetHelper.getCachedView(this.view, i, appWidgetInfo);
				
			} catch (OutOfMemoryError e) {
				Log.e("gllauncher", "FATAL: OOM at loadWidgetOld()", e);
				outOfMemory = true;
				return;
			}
			
			final int minWidth = appWidgetInfo.minWidth;
			final int minHeight = appWidgetInfo.minHeight;
			// Cells are the tile size minus 26 pixels, or the full tile size in hub mode.
			int cellWidth = this.tileSize - 26;
			if (this.isHubMode) {
				cellWidth = this.tileSize;
			}
			
			// Computes floor(min / cell) + 1 cells per axis; e.g. cellWidth 147 and minWidth 250
			// give (250 + 147) / 147 = 2 cells, so 294 pixels.
			final int w = (minWidth + cellWidth ) / cellWidth;
			final int h = (minHeight + cellWidth) / cellWidth;
			
			final int pixelWidth = w * cellWidth;
			final int pixelHeight = h * cellWidth;
			
			// Measuring and laying out before setAppWidget gives the hidden view a real size, so
			// its rendering has something to draw.
			widgetHost.measure(View.MeasureSpec.makeMeasureSpec(pixelWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pixelHeight, View.MeasureSpec.EXACTLY));
			widgetHost.layout(0, 0, pixelWidth, pixelHeight);
			widgetHost.setAppWidget(i, appWidgetInfo);
			this.widgetId = i;
			this.widgetManager = WidgetHelper2.appWidgetManager;
			this.widgetHost = WidgetHelper2.widgetHost;
			this.widgetView = widgetHost;
			this.widgetView.tile = this;
			this.widgetView.setVisibility(View.GONE);

			// The cached view may already be attached, and adding a view that has a parent would
			// throw.
			if (this.widgetView.getParent() == null) {
				WidgetHelper2.widgetLayout.addView(this.widgetView);
			}
			
			try {
				this.widgetView.renderTile();
				
			} catch (OutOfMemoryError e) {
				Log.e("gllauncher", "OOM at loadWidgetHub");
			}
			
			this.loaded = true;
		}
	}
	
	/**
	 * Live-mode load: the view is made visible and placed at the tile's bounds in the shared
	 * layout, and the icon is freed because the real view replaces it.
	 */
	private void loadWidget2(TileData row) {
		if (notLive) {
			loadLegacyWidget(row);
			return;
		}
		
		Log.d("gllauncher", "NEW WIDGET LOAD id " + row.widgetId);
		
		int i = row.widgetId;
		AppWidgetProviderInfo appWidgetInfo = WidgetHelper2.appWidgetManager.getAppWidgetInfo(i);
		
		if (appWidgetInfo == null) {
			noProvider = true;
			
		} else {
			WidgetHelper widgetHost;
			
			try {
				widgetHost = (WidgetHelper)WidgetHelper.getCachedView(this.view, i, appWidgetInfo);
				
			} catch (OutOfMemoryError e) {
				Log.e("gllauncher_whub", "**** FATAL: loadWidget() View CACHE OOM", e);
				outOfMemory = true;
				return;
			}
			
			needsWeatherOffset = false;
			if (appWidgetInfo.provider != null) {
				Log.i("gllauncher_whub", "widget provider " + appWidgetInfo.provider.getClassName());
				if (appWidgetInfo.provider.getClassName().equals("com.levelup.beautifulwidgets.Weather14")) {
					needsWeatherOffset = true;
					Log.i("gllauncher_whub", "Beautiful weather 4x1 hack enabled.");
				}
			}
			
			widgetHost.setAppWidget(i, appWidgetInfo);
			this.widgetId = i;
			this.widgetManager = WidgetHelper2.appWidgetManager;
			this.widgetHost = WidgetHelper2.widgetHost;
			this.widgetView = widgetHost;
			this.widgetView.tile = this;
			this.widgetView.setVisibility(View.VISIBLE);
			
			if (this.widgetView.getParent() == null || this.widgetView.getParent() != null) {
				Rect boundsOffset = TileWidget.this.getBoundsOffset();
				this.widgetWidth = boundsOffset.width();
				this.widgetHeight = boundsOffset .height();
				
				Log.i("gllauncher_whub", "widget requests " + appWidgetInfo.minWidth + "x" + appWidgetInfo.minHeight);
				
				if (this.isHubMode) {
					// Hub mode derives the row count from the provider's minimum height in units
					// of 72 scaled pixels; e.g. minHeight 110 at textScale 1 gives round(1.53) =
					// 2.
					int w = Math.round((float)appWidgetInfo.minWidth / (LauncherState.textScale * 72.0f));
					int h = Math.round((float)appWidgetInfo.minHeight / (LauncherState.textScale * 72.0f));
					
					Log.i("gllauncher_whub", "That makes " + w + "x" + h);
					
					// Width is about two tiles plus two gaps, rounded down to a multiple of 4:
					// tileSize 173 and gap 8 give item size 354, (16 + 354) / 4 = 92, so 368
					// pixels.
					int defaultWidth = (Tile.gap * 2 + getItemSize()) / 4;
					// Height is one tile plus one gap per row; a getTileSize() of 173 with gap 8
					// and 2 rows gives 362 pixels.
					int defaultHeight = getTileSize() + Tile.gap * 1;
					
					int actualWidth = w - 1;
					int actualHeight = h - 1;
					
					widgetWidth = actualWidth * 0 + defaultWidth * 4;
					widgetHeight = actualHeight * 0 + defaultHeight * h;
					
					widgetWidth = widgetWidth;
					widgetHeight = widgetHeight;
				}
				
				AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(this.widgetWidth, this.widgetHeight, boundsOffset.left, boundsOffset.top);
				
				// Detaching first lets the view be re-added with fresh layout parameters.
				if (this.widgetView.getParent() != null) {	
					WidgetHelper2.widgetLayout.removeView(this.widgetView);
				}
				WidgetHelper2.widgetLayout.addView(this.widgetView, layout);
				this.widgetView.setDrawingCacheEnabled(false);
			}
			
			// In live mode the tile draws the real view, so any old icon bitmap is freed.
			if (icon != null) {
				if (!icon.isRecycled()) { 
					BitmapUtil.recycleBitmap(icon); 
				}
				icon = null;
			}
			
			loaded = true;
		}
	}

	@Override
	public void initialize(Context pContext, TestView testView) {
		super.initialize(pContext, testView);
		
		// Recompute whether to use transparent background
		
		TileData row = TileDatabase.getInstance(pContext).loadWidget(this.tileId);
		
		this.transparentBackground = ("transparent".equals(row.background));
		
		// Any failure to open the marker file, a missing file included, selects snapshot mode;
		// only an openable file turns live mode on.
		notLive = true;
		/*
		 *  A marker file tells whether this widget uses the live widget code.
		 */
		
		try {
			FileInputStream testStream = pContext.openFileInput("widget_" + this.tileId + "_live");
			testStream.close();
			notLive = false;
		} catch (Exception e) {
			notLive = true;
		}
		
		// The mode must be settled before loading, since loadWidget2 branches on notLive.
		loadWidget2(row);
		
		this.alpha = 255;
		
		this.view.redraw();
	}

	@Override
	public boolean draw(Canvas canvas) {
		boolean ret;
		if (notLive) {
			ret = this.drawBase(canvas);
		} else {
			// After the tile is drawn, the live view is laid out to follow the tile's current hit
			// rectangle, so it moves with scrolling and animation.
			ret = super.draw(canvas);
			
			int extraLeft = 0;
			int extraBottom = 0;
			
			// In hub mode the view extends two gaps to the left and one gap up past the tile.
			if (this.isHubMode) {
				extraLeft = Tile.gap;
				extraBottom = Tile.gap;
			}
			
			int offsetTop;
			
			if (this.needsWeatherOffset) {
				offsetTop = (int) dp(8.0f);
			} else {
				offsetTop = 0;
			}
			
			if (widgetView != null) {
				// Left and top come from hitRect shifted by the hub extras and the view's
				// halfHeight, and right and bottom add widgetWidth and widgetHeight to the
				// unshifted origin.
				this.widgetView.layout(this.hitRect.left - extraLeft * 2 - 0, this.hitRect.top + this.view.halfHeight - extraBottom + offsetTop, 0 + (this.hitRect.left + this.widgetWidth), offsetTop + (this.hitRect.top + this.view.halfHeight + this.widgetHeight));
			}
		}
		
		return ret;
	}
	
	public boolean drawBase(Canvas pWidgetViewHost) {
		return super.draw(pWidgetViewHost);
	}
	
	@Override
	protected Bitmap buildIcon() {
		if (notLive) {
			return launchFromData();
		}
		
		// A live icon is cleared and reused, avoiding a new allocation on each rebuild.
		if ((this.icon != null) && (!this.icon.isRecycled())) {
			cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		} else {
			// The icon is two tiles plus one gap wide and one tile high, matching getItemSize.
			icon = BitmapUtil.createBitmapSafe(this.tileSize * 2 + gap, this.tileSize, Bitmap.Config.ARGB_8888, this);
			cacheCanvas = new Canvas(icon);
		}
		
		if (!this.transparentBackground) {
			cacheCanvas.drawColor(TestView.backgroundColor);
		}
		
		if (this.noProvider) {
			return this.icon;

		} else if (this.previewBitmap == null || this.previewBitmap.isRecycled()) {
			return this.icon;

		} else {
			Rect src = new Rect(0, 0, this.previewBitmap.getWidth(), this.previewBitmap.getHeight());
			Rect dest = new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight());
			
			// Hub mode widens the target the same way draw places the live view, so the snapshot
			// lines up with where the view was.
			if (this.isHubMode) {
				dest.left = dest.left - (Tile.gap * 2);
				dest.top = dest.top - Tile.gap;
				dest.right = this.widgetWidth;
				dest.bottom = this.widgetHeight;
			}
			
			// Shifts the preview down by dp(8), the same shift draw applies to the live view for
			// the same provider.
			if (this.needsWeatherOffset) {
				dest.top += (int) dp(8.0f);
				dest.bottom += (int) dp(8.0f);
			}

			cacheCanvas.drawBitmap(this.previewBitmap, src, dest, previewPaint);
			return this.icon;
		}
	}

	@Override
	public void launch() {
	}

	@Override
	public void deleteFiles() {
		super.deleteFiles();
		
		if ((this.widgetId != -1) && (this.widgetManager != null)) {
			this.widgetHost.deleteAppWidgetId(this.widgetId);
			WidgetHelper2.widgetLayout.removeView(this.widgetView);
			
			Log.i("gllauncher_whub", "***** WIDGET " + this.widgetId + " has been disposed (tile " + this.tileId + ").");
		}
		
		TileDatabase.getInstance(this.view.getContext()).deleteWidget(this.tileId);
	}

	
	@Override
	public int getItemSize() {
		return this.tileSize * 2 + gap;
	}
	
	@Override
	public int getColumnSpan() {
		return 2;
	}
	
	/**
	 * Besides the icon, also frees the preview and hides the view so neither outlives the tile's
	 * bitmaps.
	 */
	@Override
	public void recycleIconAndNull(){
		super.recycleIconAndNull();
		if ((this.previewBitmap != null)) {
			BitmapUtil.recycleBitmap(this.previewBitmap);
			this.previewBitmap = null;
		}
		
		if (this.widgetView != null) {
			this.widgetView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void animateSelect(boolean zoomIn, List<Animator> pTranslationAnimList) {
		if (notLive) {
			super.animateSelect(zoomIn, pTranslationAnimList);
			
		} else {
			if (!zoomIn) { 
				this.onCreated(); 
			}
			if (this.widgetView != null) {
				this.widgetView.setVisibility(View.GONE);
			}
			super.animateSelect(zoomIn, pTranslationAnimList);
		}
	}
	
	@Override
	public void onCreated() {
		if (!notLive) {
			if ((this.previewBitmap != null) && (!this.previewBitmap.isRecycled())) {
			    BitmapUtil.recycleBitmap(this.previewBitmap);
				this.previewBitmap = null;
			}

			if (icon != null) {
				if (!icon.isRecycled()) {
					BitmapUtil.recycleBitmap(icon);
				}
				icon = null;
			}
			
			if (this.widgetView != null) {
				this.widgetView.setDrawingCacheEnabled(true);
				
				Bitmap cacheBitmap = this.widgetView.getDrawingCache(true);
				if (cacheBitmap != null) {
					// The cache bitmap is copied because destroyDrawingCache releases it; if no
					// cache is produced, the preview stays null and buildIcon draws only the
					// background.
					this.previewBitmap = cacheBitmap.copy(Bitmap.Config.ARGB_8888, false);
					this.widgetView.destroyDrawingCache();
				}

				this.widgetView.setDrawingCacheEnabled(false);
				this.widgetView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void deselect(boolean flyBack) {
		super.deselect(flyBack);
		
		// A fly-back deselect leaves the snapshot in place; any other deselect restores the live
		// view.
		if (!notLive && !flyBack) {
			this.hasLaunchData();
		}
	}

	
	/**
	 * Undoes onCreated: the live view is laid out at the tile bounds and shown, and both bitmaps
	 * are released because the view now draws itself.
	 */
	public void hasLaunchData() {
		// Makes the live widget view visible again and frees the preview bitmaps.
		
		if (!notLive) {
			if (this.widgetView != null) {
				Rect boundsOffset = this.getBoundsOffset();
				this.widgetView.layout(boundsOffset.left, boundsOffset.top, boundsOffset.right, boundsOffset.bottom);
				this.widgetView.setVisibility(View.VISIBLE);
				
				Log.i("gllauncher", "Widget view has been made visible");
			}

			if ((this.previewBitmap != null) && (!this.previewBitmap.isRecycled())) {
				BitmapUtil.recycleBitmap(this.previewBitmap);
				this.previewBitmap = null;
			}

			if (icon != null) {
				if (!icon.isRecycled()) {
					BitmapUtil.recycleBitmap(icon);
				}
				icon = null;
			}
		}
	}
	
	@Override
	public Animator createHideAnim(int duration) {
		// A snapshot is taken and the view hidden before the base animation is built.
		if (!notLive) {
			this.onCreated();
		}
		return super.createHideAnim(duration);
	}

	@Override
	public Animator createFadeIn(int duration) {
		if (!notLive) {
			this.onCreated();
		}
		
		return super.createFadeIn(duration);
	}
	
	@Override
	public void resetZoom() {
		if ((!notLive) && (this.widgetView != null)) {
			this.widgetView.setVisibility(View.GONE);			
		}
		super.resetZoom();
	}

	/**
	 * Fits the preview inside the icon area of W = 2 * tileSize + gap by tileSize, keeping its
	 * aspect ratio and centering it.
	 */
	protected Bitmap launchFromData() {
		if ((this.icon != null) && (!this.icon.isRecycled())) {
			cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

		} else {
			icon = BitmapUtil.createBitmapSafe(this.tileSize * 2 + gap, this.tileSize, Bitmap.Config.ARGB_8888, this);
			cacheCanvas = new Canvas(icon);
		}
		
		if (!this.transparentBackground) {
			cacheCanvas.drawColor(TestView.backgroundColor);
		}
		
		if (this.noProvider) {
			return this.icon;

		} else if (this.previewBitmap == null || this.previewBitmap.isRecycled()) {
			return this.icon;

		} else {
			float bitmapWidth = previewBitmap.getWidth();
			float bitmapHeight = previewBitmap.getHeight();
			
			// Only an oversized preview is scaled; a smaller one is drawn centered at its own size
			// with scale 1.
			if ((bitmapWidth > this.tileSize * 2 + gap) || (bitmapHeight > this.tileSize)) {
				float aspectRatio = bitmapWidth / bitmapHeight;
				
				float w;
				float h;
				
				// Wider-than-area previews fill the width: with tileSize 100 and gap 10, a 420x100
				// preview has ratio 4.2 > 2.1, giving w = 210, h = 50, offsetY = 25 and scale 2 on
				// both axes.
				if (aspectRatio > (float) (this.tileSize * 2 + gap) / this.tileSize) {
					w = this.tileSize * 2 + gap;
					h = (int) (w / aspectRatio);
					
				} else {
					// This is to prevent the widget being clipped
					h = this.tileSize;
					w = (int) (h * aspectRatio);
				}

				// Scale the preview to fit
				
				offsetX = (tileSize * 2 + gap) / 2 - w / 2.0f;
				offsetY = tileSize / 2 - h / 2.0f;
				
				// Taps are sent back to the widget. To translate them into
				// the coordinate system of the preview, we must divide by
				// the ratio of the scaled size and the actual size.
				
				scaleX = (this.previewBitmap.getWidth()) / (w);
				scaleY = (this.previewBitmap.getHeight()) / (h);

				Rect src = new Rect(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
				Rect dest = new Rect((int) offsetX, (int) offsetY, (int) (w + offsetX), (int) (h + offsetY));
				
				cacheCanvas.drawBitmap(this.previewBitmap, src, dest, previewPaint);
			} else {
				scaleX = 1.0f;
				scaleY = 1.0f;
				// The offsets stored here match the drawing position, so handleTap keeps working
				// for small previews.
				offsetX = (this.tileSize * 2 + gap) / 2 - bitmapWidth / 2.0f;
				offsetY = (this.tileSize) / 2 - bitmapHeight / 2.0f;
				cacheCanvas.drawBitmap(this.previewBitmap, (this.tileSize * 2 + gap) / 2 - bitmapWidth / 2.0f, (this.tileSize) / 2 - bitmapHeight / 2.0f, previewPaint);
			}
			
			return this.icon;
		}
	}

	/**
	 * Rebuilds the icon from the new preview; after an OutOfMemoryError it requests GC and tries
	 * once more, and a second failure keeps the previous icon.
	 */
	public void setPreview(Bitmap bitmap) {
		this.previewBitmap = bitmap;
		
		try {
			this.icon = this.buildIcon();
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				this.icon = this.buildIcon();
			} catch (OutOfMemoryError retryError) {
				Log.e("gllauncher", "OOM at widget hub update.");
			}
		}
	}
	
	/**
	 * Throttled refresh: with lastRefreshTime 0 a call at 0 ms runs, one at 500 ms is skipped, and
	 * one at 1200 ms runs again.
	 */
	public void flipBack() {
		long currentTimeMillis = System.currentTimeMillis();
		
		if (currentTimeMillis - lastRefreshTime > 1000) {
			lastRefreshTime = currentTimeMillis;
			this.launchDataFileName();
			this.view.postInvalidate();
		}
	}
	
	/**
	 * Clears the view's dirty flag, scans its children for changes, and re-renders the preview
	 * only when the scan reports one.
	 */
	private void launchDataFileName() {
		if (this.widgetView != null) {
			this.widgetView.dirty = false;
			
			WidgetUpdateFlag updateFlag = new WidgetUpdateFlag();
			updateFlag.changed = false;
			
			widgetView.scanChildren(widgetView, 0, updateFlag, this.scratchBuffer);
			if (updateFlag.changed) {
				try {
					this.widgetView.renderTile();
					
				} catch (OutOfMemoryError e) {
				}
			}
		}
	}

	@Override
	public boolean handleTap(float x, float y, long milestones) {
		if (!notLive) {
			return false;
		}
		
		if (this.view.draggedTile == null) {
			Rect boundsOffset = this.getBoundsOffset();
			
			// Taps inside the tile are mapped into widget coordinates: subtract the tile origin
			// and preview offset, then multiply by the scale; e.g. 100 pixels in with offsetX 0
			// and scaleX 2 sends x = 200.
			if (boundsOffset.contains((int) x, (int) y)) {
				if (this.widgetView != null) {
					float xOffset = x - boundsOffset.left - offsetX;
					float yOffset = y - boundsOffset.top - offsetY;
					
					xOffset *= scaleX;
					yOffset *= scaleY;
					
					this.widgetView.simulateTouch(xOffset, yOffset);
				}
	
				return true;
			}
			
			return false;
			
		} else {			
			Rect boundsOffset = this.getBoundsOffset();
			
			if (boundsOffset.contains((int) x, (int) y)) {
				return true;
			}
			
			return false;
		}
	}

	@Override
	public void openEditor() {
	}

	@Override
	public void tick(boolean visible) {
		// Only snapshot mode polls for changes; a live view updates by itself.
		if (notLive) {
			this.flipBack();
		}
		
	}

}
