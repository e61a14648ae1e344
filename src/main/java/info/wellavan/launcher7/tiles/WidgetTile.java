/*
 * Shows an Android app widget as a launcher tile in one of two modes chosen by notLive. When
 * notLive is false, the widget's real WidgetHelper view sits in the shared
 * WidgetHelper2.widgetLayout and draw() keeps it aligned with the tile. Before selection, hide and
 * fade animations, onCreated() copies the view's drawing cache into snapshot and hides the view,
 * and buildJumpAnimation() shows the view again and frees the bitmaps. When notLive is true, the
 * view is measured and kept GONE, tick() rescans it at most once a second and re-renders it on
 * change, and hasLaunchData() draws snapshot into the icon. In this mode, handleTap() maps taps
 * back into the widget.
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
import info.wellavan.launcher7.anim.TileListener;
import info.wellavan.launcher7.database.TileData;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.widgets.WidgetHelper;
import info.wellavan.launcher7.widgets.WidgetHelper2;
import info.wellavan.launcher7.widgets.WidgetUpdateFlag;

import java.io.FileInputStream;
import java.util.List;

public class WidgetTile extends TextTile implements TileListener
{
	public AppWidgetHost appWidgetHost;
	public WidgetHelper widgetView;
	public int widgetId;
	public AppWidgetManager appWidgetManager;
	/**
	 * notLive starts true because of its field initializer, so this constructor loads the widget
	 * only when squared is true, which clears notLive through snapBack().
	 */
	public WidgetTile(TestView view, int tile_id, int tile_column, int tile_row, int tile_size, String name, String iconPath, String className, String label, int labelColor, boolean squared)
	{
		super(view, tile_id, tile_column, tile_row, name, iconPath, className, label, labelColor);
		TileData tile = TileDatabase.getInstance(view.getContext()).loadWidget(tile_id);
		String background = tile.background;
		// Only the exact string "transparent" marks the tile transparent; null or any other value
		// makes the icon builders fill with TestView.backgroundColor.
		if ("transparent".equals(background) == true)
		{
			this.transparent = true;
		}
		else
		{
			this.transparent = false;
		}
		if (squared == true)
		{
			snapBack();
		}
		if (notLive == false)
		{
			loadNewWidget(tile);
		}
	}
	public void initMatrices()
	{
		this.loaded = true;
	}
	/**
	 * Builds a tile without a view or database access, so loaded starts false. instant becomes
	 * padded, which picks full tileSize cells in loadWidgetTile() and single-cell sizing in
	 * loadNewWidget().
	 */
	public WidgetTile(int tile_id, int tile_column, int tile_row, String widget, String uri, String activity, String label, int color, boolean instant)
	{
		super(tile_id, tile_column, tile_row, widget, uri, activity, label, color);
		this.padded = instant;
		this.loaded = false;
	}
	public void snapBack()
	{
		this.notLive = false;
	}
	/**
	 * notLive loader: it sizes the widget view to whole cells, attaches it GONE and renders it
	 * once. The view then only feeds rendering and scanning and is never shown.
	 */
	private void loadWidgetTile(TileData tile)
	{
		int widget = tile.widgetId;
		String background = tile.background;
		Log.i("gllauncher", "LOAD  widgettile_" + this.tileId + "_widgetid => " + widget);
		Log.i("gllauncher", "other=" + background);
		// When no provider is bound to the id, getAppWidgetInfo() returns null and loadFailed is
		// set. The icon builders then stop after the background fill.
		AppWidgetProviderInfo info = WidgetHelper2.appWidgetManager.getAppWidgetInfo(widget);
		if (info == null)
		{
			this.loadFailed = true;
			return ;
		}
		WidgetHelper helper;
		try
		{
			helper = (WidgetHelper)WidgetHelper.getCachedView(this.view, widget, info);
		}
		catch (OutOfMemoryError e)
		{
			this.outOfMemory = true;
			return ;
		}
		int width = info.minWidth;
		int height = info.minHeight;
		int itemSize = this.tileSize - 26;
		if (this.padded == true)
		{
			itemSize = this.tileSize;
		}
		// Each dimension is rounded up to whole cells, and an exact fit gains one more cell. With
		// itemSize 100, minWidth 150 gives (150+100)/100 = 2 cells (200 px), and minWidth 200
		// gives 3 cells.
		int wcount = (width + itemSize) / itemSize;
		int hcount = (height + itemSize) / itemSize;
		int _width = wcount * itemSize;
		int _height = hcount * itemSize;
		// Measure and layout are done by hand with EXACTLY specs, because a GONE child is skipped
		// by its parent's layout pass.
		helper.measure(View.MeasureSpec.makeMeasureSpec(_width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(_height, View.MeasureSpec.EXACTLY));
		helper.layout(0, 0, _width, _height);
		helper.setAppWidget(widget, info);
		this.widgetId = widget;
		this.appWidgetManager = WidgetHelper2.appWidgetManager;
		this.appWidgetHost = WidgetHelper2.widgetHost;
		this.widgetView = helper;
		helper.tile = this;
		helper.setVisibility(View.GONE);
		// The view is added only when it has no parent, since addView() throws for a child that
		// already has one, as a cached view may.
		if (helper.getParent() == null)
		{
			WidgetHelper2.widgetLayout.addView(helper);
		}
		try
		{
			this.widgetView.renderTile();
		}
		catch (OutOfMemoryError e)
		{
			Log.e("gllauncher", "OOM at loadWidgetTile");
		}
		this.loaded = true;
	}
	/**
	 * Live-mode loader: it places the widget's real view, visible, over the tile's bounds in the
	 * shared layout. When notLive is true, it hands over to loadWidgetTile() instead.
	 */
	private void loadNewWidget(TileData tile)
	{
		if (this.notLive == true)
		{
			loadWidgetTile(tile);
			return ;
		}
		Log.d("gllauncher", "NEW WIDGET LOAD id " + tile.widgetId);
		int widget = tile.widgetId;
		AppWidgetProviderInfo info = WidgetHelper2.appWidgetManager.getAppWidgetInfo(widget);
		if (info == null)
		{
			this.loadFailed = true;
			return ;
		}
		WidgetHelper helper;
		try
		{
			helper = (WidgetHelper)WidgetHelper.getCachedView(this.view, widget, info);
		}
		catch (OutOfMemoryError e)
		{
			this.outOfMemory = true;
			return ;
		}
		// Cleared here, so neither the dp(8) drop in draw() nor the textScale*8/1.5 drop in
		// buildIcon() applies after this load.
		this.sizeOverridden = false;
		helper.setAppWidget(widget, info);
		this.widgetId = widget;
		this.appWidgetManager = WidgetHelper2.appWidgetManager;
		this.appWidgetHost = WidgetHelper2.widgetHost;
		this.widgetView = helper;
		helper.tile = this;
		helper.setVisibility(View.VISIBLE);
		if (helper.getParent() == null || helper.getParent() != null)
		{
			Rect bounds = getBoundsOffset();
			this.widgetWidth = bounds.width();
			this.widgetHeight = bounds.height();
			Log.i("gllauncher", "widget requests " + info.minWidth + "x" + info.minHeight);
			if (this.padded == true)
			{
				int cellsWide = Math.round((float)info.minWidth / (72.0f * LauncherState.textScale));
				int cellsHigh = Math.round((float)info.minHeight / (72.0f * LauncherState.textScale));
				// padded widgets always occupy a single cell
				cellsWide = 1;
				cellsHigh = 1;
				Log.i("gllauncher", "That makes " + cellsWide + "x" + cellsHigh);
				int oneWidth = 2 * gap + getItemSize();
				int oneHeight = getTileSize() + gap * 1;
				int _width = 0 + cellsWide * oneWidth;
				int _height = 0 + cellsHigh * oneHeight;
				this.widgetWidth = _width;
				this.widgetHeight = _height;
			}
			Log.i("gllauncher", "Created " + this.widgetWidth + "x" + this.widgetHeight);
			// The view is removed and added again with fresh AbsoluteLayout params at the bounds'
			// top-left, so a view reused from the cache moves to this tile.
			AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(this.widgetWidth, this.widgetHeight, bounds.left, bounds.top);
			if (helper.getParent() != null)
			{
				WidgetHelper2.widgetLayout.removeView(helper);
			}
			WidgetHelper2.widgetLayout.addView(helper, layoutParams);
		}
		// In this mode the live view is what shows, so the cached icon bitmap is recycled and
		// dropped to free its memory.
		if (this.icon != null)
		{
			if (this.icon.isRecycled() == false)
			{
				BitmapUtil.recycleBitmap(this.icon);
			}
			this.icon = null;
		}
		this.loaded = true;
	}
	@Override public void initialize(Context context, TestView view)
	{
		this.view = view;
		TileData tile = TileDatabase.getInstance(context).loadWidget(this.tileId);
		String background = tile.background;
		if ("transparent".equals(background) == true)
		{
			this.transparent = true;
		}
		else
		{
			this.transparent = false;
		}
		// Mode is decided by whether the private file widget_<tileId>_live can be opened. Any
		// exception, such as a missing file, leaves notLive true, which selects the snapshot mode.
		this.notLive = true;
		try
		{
			FileInputStream stream = context.openFileInput("widget_" + this.tileId + "_live");
			stream.close();
			this.notLive = false;
		}
		catch (Exception e)
		{
			this.notLive = true;
		}
		loadNewWidget(tile);
		this.alpha = 255;
		this.view.postInvalidate();
	}
	/**
	 * Live mode draws the tile, then moves the widget view to follow it. Padded tiles move the
	 * view's left edge by twice the gap and its top up by one gap, and an overridden size drops it
	 * by dp(8).
	 */
	@Override public boolean draw(Canvas canvas)
	{
		boolean result;
		if (this.notLive == true)
		{
			result = drawWidget(canvas);
		}
		else
		{
			result = super.draw(canvas);
			int offsetX = 0;
			int offsetY = 0;
			if (this.padded == true)
			{
				offsetX += gap;
				offsetY += gap;
			}
			int options = 0;
			if (this.sizeOverridden == true)
			{
				options += dp(8f);
			}
			if (this.widgetView != null)
			{
				this.widgetView.layout(this.bounds.left - offsetX * 2 - 0, this.bounds.top + this.view.halfHeight - offsetY + options, 0 + this.bounds.left + this.widgetWidth, options + this.bounds.top + this.view.halfHeight + this.widgetHeight);
			}
		}
		return result;
	}
	public boolean drawWidget(Canvas canvas)
	{
		return super.draw(canvas);
	}
	/**
	 * Live mode paints snapshot into a tileSize square icon, reusing the bitmap and canvas while
	 * the icon is unrecycled. The notLive mode goes through hasLaunchData() instead.
	 */
	@Override protected Bitmap buildIcon()
	{
		if (this.notLive == true)
		{
			return hasLaunchData();
		}
		if (this.icon != null && this.icon.isRecycled() == false)
		{
			this.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		else
		{
			this.icon = BitmapUtil.createBitmapSafe(this.tileSize, this.tileSize, Bitmap.Config.ARGB_8888, this);
			this.snapshotCanvas = new Canvas(this.icon);
		}
		if (this.transparent == false)
		{
			this.snapshotCanvas.drawColor(TestView.backgroundColor);
		}
		if (this.loadFailed == true)
		{
			return this.icon;
		}
		if (this.snapshot != null && this.snapshot.isRecycled() == false)
		{
			Rect srcRect = new Rect(0, 0, this.snapshot.getWidth(), this.snapshot.getHeight());
			Rect targetRect = new Rect(0, 0, this.icon.getWidth(), this.icon.getHeight());
			// Padded tiles stretch the snapshot to widgetWidth by widgetHeight, starting two gaps
			// left of and one gap above the icon.
			if (this.padded == true)
			{
				targetRect.left -= 2 * gap;
				targetRect.top -= gap;
				targetRect.right = this.widgetWidth;
				targetRect.bottom = this.widgetHeight;
			}
			// Moves the target down by textScale*8/1.5; with textScale 1.5 that is 8 px.
			if (this.sizeOverridden == true)
			{
				targetRect.top = (int)(targetRect.top + LauncherState.textScale * 8f / 1.5f);
				targetRect.bottom = (int)(targetRect.bottom + LauncherState.textScale * 8f / 1.5f);
			}
			this.snapshotCanvas.drawBitmap(this.snapshot, srcRect, targetRect, this.widgetPaint);
		}
		return this.icon;
	}
	@Override public void launch()
	{
		return ;
	}
	/**
	 * The widget id is freed and the view removed only after a load has set appWidgetManager. The
	 * database row is deleted in every case.
	 */
	@Override public void deleteFiles()
	{
		super.deleteFiles();
		if (this.widgetId != -1)
		{
			if (this.appWidgetManager != null)
			{
				this.appWidgetHost.deleteAppWidgetId(this.widgetId);
				WidgetHelper2.widgetLayout.removeView(this.widgetView);
			}
		}
		TileDatabase.getInstance(this.view.getContext()).deleteWidget(this.tileId);
	}
	@Override public void recycleIconAndNull()
	{
		super.recycleIconAndNull();
		if (this.snapshot != null)
		{
			BitmapUtil.recycleBitmap(this.snapshot);
			this.snapshot = null;
		}
		if (this.widgetView != null)
		{
			this.widgetView.setVisibility(View.GONE);
		}
	}
	/**
	 * In live mode, a deselection first takes a fresh snapshot through onCreated(). The live view
	 * is hidden either way, so the icon is what animates.
	 */
	@Override public void animateSelect(boolean adding, List<Animator> list)
	{
		if (this.notLive == true)
		{
			super.animateSelect(adding, list);
		}
		else
		{
			if (adding == false)
			{
				onCreated();
			}
			if (this.widgetView != null)
			{
				this.widgetView.setVisibility(View.GONE);
			}
			super.animateSelect(adding, list);
		}
	}
	/**
	 * The icon is dropped so that the next buildIcon() draws from the new snapshot. An already
	 * recycled snapshot is not nulled, but buildIcon() skips recycled snapshots anyway.
	 */
	@Override public void onCreated()
	{
		if (this.notLive == true)
		{
			return ;
		}
		if (this.snapshot != null)
		{
			if (this.snapshot.isRecycled() == false)
			{
				BitmapUtil.recycleBitmap(this.snapshot);
				this.snapshot = null;
			}
		}
		if (this.icon != null)
		{
			if (this.icon.isRecycled() == false)
			{
				BitmapUtil.recycleBitmap(this.icon);
			}
			this.icon = null;
		}
		if (this.widgetView != null)
		{
			this.widgetView.setDrawingCacheEnabled(true);
			Bitmap bitmap = this.widgetView.getDrawingCache(true);
			if (bitmap != null)
			{
				// The cache is copied because destroyDrawingCache() releases the view's own
				// bitmap.
				Bitmap snapshotCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
				this.snapshot = snapshotCopy;
				this.widgetView.destroyDrawingCache();
			}
			this.widgetView.setDrawingCacheEnabled(false);
			this.widgetView.setVisibility(View.GONE);
		}
	}
	@Override public void deselect(boolean adding)
	{
		super.deselect(adding);
		if (this.notLive != true && adding == false)
		{
			buildJumpAnimation();
		}
	}
	/**
	 * Shows the live view again at the tile's offset bounds. It then frees snapshot and icon,
	 * which stood in for the view only while it was hidden.
	 */
	public void buildJumpAnimation()
	{
		if (this.notLive == true)
		{
			return ;
		}
		if (this.widgetView != null)
		{
			this.widgetView.setVisibility(View.VISIBLE);
			Rect boundsOffset = getBoundsOffset();
			this.widgetView.layout(boundsOffset.left, boundsOffset.top, boundsOffset.right, boundsOffset.bottom);
		}
		if (this.snapshot != null)
		{
			if (this.snapshot.isRecycled() == false)
			{
				BitmapUtil.recycleBitmap(this.snapshot);
				this.snapshot = null;
			}
		}
		if (this.icon != null)
		{
			if (this.icon.isRecycled() == false)
			{
				BitmapUtil.recycleBitmap(this.icon);
			}
			this.icon = null;
		}
	}
	/**
	 * Hide and fade-in animate the icon, so live tiles snapshot and hide the view before the base
	 * animation is built.
	 */
	@Override public Animator createHideAnim(int animDelay)
	{
		if (this.notLive == false)
		{
			onCreated();
		}
		return super.createHideAnim(animDelay);
	}
	@Override public Animator createFadeIn(int animDelay)
	{
		if (this.notLive == false)
		{
			onCreated();
		}
		return super.createFadeIn(animDelay);
	}
	@Override public void resetZoom()
	{
		if (this.notLive == false)
		{
			if (this.widgetView != null)
			{
				this.widgetView.setVisibility(View.GONE);
			}
		}
		super.resetZoom();
	}
	/**
	 * notLive icon builder: it draws snapshot into the icon and records offsetX, offsetY, scaleX
	 * and scaleY, which handleTap() uses to map taps.
	 */
	protected Bitmap hasLaunchData()
	{
		if (this.icon != null && this.icon.isRecycled() == false)
		{
			this.snapshotCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		}
		else
		{
			this.icon = BitmapUtil.createBitmapSafe(this.tileSize, this.tileSize, Bitmap.Config.ARGB_8888, this);
			this.snapshotCanvas = new Canvas(this.icon);
		}
		if (this.transparent == false)
		{
			this.snapshotCanvas.drawColor(TestView.backgroundColor);
		}
		if (this.loadFailed == true)
		{
			return this.icon;
		}
		if (this.snapshot == null || this.snapshot.isRecycled() == true)
		{
			return this.icon;
		}
		float width = (float)this.snapshot.getWidth();
		float height = (float)this.snapshot.getHeight();
		Log.i("gllauncher", "OLD WIDGET " + width + "x" + height + " " + this.tileSize + "x" + this.tileSize);
		// Larger snapshots are sized by their longer side. For 300x150 in a 150 tile, the ratio 2
		// gives 150x75, offsets 0 and 37.5, and scales 2 and 2.
		if (width > (float)this.tileSize || height > (float)this.tileSize)
		{
			float ratio = width / height;
			float b_width = 0f;
			float b_height = 0f;
			if (width > height)
			{
				b_width = (float)this.tileSize;
				b_height = (float)(int)(b_width / ratio);
			}
			else
			{
				b_height = (float)this.tileSize;
				b_width = (float)(int)(b_height * ratio);
			}
			this.offsetX = (float)(this.tileSize / 2) - b_width / 2f;
			this.offsetY = (float)(this.tileSize / 2) - b_height / 2f;
			this.scaleX = width / b_width;
			this.scaleY = height / b_height;
			this.snapshotCanvas.drawBitmap(this.snapshot, new Rect(0, 0, this.snapshot.getWidth(), this.snapshot.getHeight()), new Rect(0, 0, this.tileSize, this.tileSize), this.widgetPaint);
		}
		else
		{
			this.offsetX = (float)(this.tileSize / 2 - this.snapshot.getWidth() / 2);
			this.offsetY = (float)(this.tileSize / 2 - this.snapshot.getHeight() / 2);
			this.scaleX = 1f;
			this.scaleY = 1f;
			this.snapshotCanvas.drawBitmap(this.snapshot, this.offsetX, this.offsetY, this.widgetPaint);
		}
		return this.icon;
	}
	private float offsetX;
	private float offsetY;
	private float scaleX;
	private float scaleY;
	/**
	 * Takes bitmap as snapshot and rebuilds the icon. On OutOfMemoryError it calls System.gc() and
	 * retries once, and only logs if the retry fails too.
	 */
	public void setSnapshot(Bitmap bitmap)
	{
		this.snapshot = bitmap;
		try
		{
			this.icon = buildIcon();
		}
		catch (OutOfMemoryError e)
		{
			System.gc();
			try
			{
				this.icon = buildIcon();
			}
			catch (OutOfMemoryError retryError)
			{
				Log.e("gllauncher", "OOM at WidgetTileUpdated");
			}
		}
	}
	/**
	 * Refreshes only in notLive mode; the field decides this, not the parameter.
	 */
	@Override public void tick(boolean notLive)
	{
		if (this.notLive != true)
		{
			return ;
		}
		launchFromData();
	}
	private Canvas snapshotCanvas;
	private boolean notLive = true;
	protected Bitmap snapshot;
	private boolean transparent;
	private boolean loaded = false;
	private boolean loadFailed = false;
	private boolean padded = false;
	private int widgetHeight;
	private int widgetWidth;
	private long lastRefresh = 0L;
	/**
	 * The same 512-slot array is handed to every scanChildren() call, so its contents persist from
	 * one rescan to the next.
	 */
	private Object[] refreshState = new Object[512];
	private Paint widgetPaint = createPaint();
	private boolean sizeOverridden;
	/**
	 * Calls within 1000 ms of the last refresh do nothing. Because lastRefresh starts at 0, the
	 * first call always refreshes.
	 */
	public void launchFromData()
	{
		long now = System.currentTimeMillis();
		// refresh the widget image at most once per second
		if (now - this.lastRefresh > 1000L)
		{
			this.lastRefresh = now;
			flipBack();
			this.view.postInvalidate();
		}
	}
	/**
	 * Resets the view's dirty flag and lets scanChildren() report any change through the
	 * WidgetUpdateFlag. It re-renders only on a change, and an OutOfMemoryError during rendering
	 * is ignored.
	 */
	private void flipBack()
	{
		if (this.widgetView == null)
		{
			return ;
		}
		this.widgetView.dirty = false;
		WidgetUpdateFlag changed = new WidgetUpdateFlag();
		changed.changed = false;
		this.widgetView.scanChildren(this.widgetView, 0, changed, this.refreshState);
		if (changed.changed == false)
		{
			return ;
		}
		else
		{
			try
			{
				this.widgetView.renderTile();
			}
			catch (OutOfMemoryError e)
			{
			}
		}
	}
	/**
	 * Only notLive tiles take taps. While any tile is being dragged, a hit inside the bounds is
	 * claimed but not passed to the widget.
	 */
	@Override public boolean handleTap(float x, float y, long timeStamp)
	{
		if (this.notLive != true)
		{
			return false;
		}
		if (this.view.draggedTile != null)
		{
			Rect bounds = getBoundsOffset();
			if (bounds.contains((int)x, (int)y) == true)
			{
				return true;
			}
			return false;
		}
		Rect bounds = getBoundsOffset();
		if (bounds.contains((int)x, (int)y) == true)
		{
			if (this.widgetView != null)
			{
				// The tap is taken relative to the tile and to a centred 100x111 box scaled by
				// textScale/1.5, then multiplied by hasLaunchData()'s scale. With textScale 1.5
				// and tileSize 150, a tap at the tile centre becomes (50*scaleX, 55.5*scaleY).
				float _width = 100f * LauncherState.textScale / 1.5f;
				float _height = 111f * LauncherState.textScale / 1.5f;
				float left = (float)(this.tileSize / 2) - _width / 2f;
				float top = (float)(this.tileSize / 2) - _height / 2f;
				float xTap = x - (float)bounds.left - left;
				float yTap = y - (float)bounds.top - top;
				float scaledX = xTap * this.scaleX;
				float scaledY = yTap * this.scaleY;
				this.widgetView.simulateTouch(scaledX, scaledY);
			}
			return true;
		}
		return false;
	}
	@Override public void openEditor()
	{
	}
}
