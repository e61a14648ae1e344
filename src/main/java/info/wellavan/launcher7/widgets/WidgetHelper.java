/*
 * Host view for widgets that are drawn off screen into tile bitmaps. scanChildren records a small
 * state per leaf view in a caller's array and marks dirty on any difference. renderTile then lays
 * the view out, draws it into a reused bitmap and hands it to the tile. A static cache keyed by
 * widget id returns one view per widget, built through the host in WidgetHelper2.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.TextView;

import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;

import java.util.HashMap;

public class WidgetHelper extends AppWidgetHostView {
	// highest state index scanChildren compares before it gives up
	private static final int WIDGET_CELL_LIMIT = 511;
	/**
	 * Shared by all instances; entries stay until clearCache.
	 */
	private static HashMap<Integer, AppWidgetHostView> viewCache = new HashMap<Integer, AppWidgetHostView>();
	/**
	 * Set by scanChildren whenever a slot changes; nothing in this class clears it.
	 */
	public boolean dirty;
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	public Tile tile;

	public WidgetHelper(Context context) {
		super(context);
	}

	/**
	 * Sends a down and then an up with the same x and y to each direct child, with the up stamped
	 * 100 ms later, so the children see a tap.
	 */
	public void simulateTouch(float x, float y) {
		final long eventTime = System.currentTimeMillis();
		final long downTime = System.currentTimeMillis();
		Log.i("gllauncher","simulating "+x+" "+y);
		MotionEvent myEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, 0);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).dispatchTouchEvent(myEvent);
		myEvent.recycle();
		myEvent = MotionEvent.obtain(downTime, System.currentTimeMillis() + 100, MotionEvent.ACTION_UP, x, y, 0);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).dispatchTouchEvent(myEvent);
		myEvent.recycle();
	}

	/**
	 * Depth-first walk that gives each view one slot in widgetStates. A group skips its own slot
	 * and recurses at index+1; a leaf uses its slot and then advances. Example: children
	 * [TextView, LinearLayout[ImageView]] starting at 0 fill slots 0 and 2 and return 3. Writes
	 * stay below 511, so the array needs at least 511 entries, and reaching the limit returns
	 * WIDGET_CELL_LIMIT+1.
	 */
	public synchronized int scanChildren(ViewGroup group, int index,WidgetUpdateFlag updates,Object[] widgetStates) {
		if (index < WIDGET_CELL_LIMIT) {
			for (int i = 0; i < group.getChildCount(); ++i) {
				final View child = group.getChildAt(i);
				if (child instanceof ViewGroup) {
					index=scanChildren((ViewGroup)child,1+index,updates,widgetStates);
					if (index>=WIDGET_CELL_LIMIT)
						return index;
				} else {
					if (child instanceof ImageView) {
						final ImageView imageView = (ImageView) child;
						final Drawable d = imageView.getDrawable();
						if (d instanceof BitmapDrawable) {
							// Bitmaps and drawables are compared by identity, so a new object with
							// the same pixels still counts as a change.
							if (widgetStates[index] != ((BitmapDrawable) d).getBitmap()) {
								widgetStates[index] = ((BitmapDrawable) d).getBitmap();
								dirty = true;
								updates.changed=true;
							}
						} else {
							if (widgetStates[index] != d) {
								widgetStates[index] = d;
								dirty = true;
								updates.changed=true;
							}
						}
					} else if (child instanceof TextView) {
						final TextView t = (TextView) child;
						final CharSequence text = t.getText();
						if (text != null) {
							// Text is compared with equals, so equal text from a fresh update is
							// not a change.
							if (!text.equals(widgetStates[index])) {
								widgetStates[index] = text;
								dirty = true;
								updates.changed=true;
							}
						} else
							if (text != widgetStates[index]) {
								widgetStates[index] = text;
								dirty = true;
								updates.changed=true;
							}
					} else if (child instanceof AnalogClock) {
						// A clock's hands give nothing to compare, so the current minute number is
						// stored, and the slot changes once per minute.
						final long time = System.currentTimeMillis() / 60000L;
						final Long prevtime = (Long) widgetStates[index];
						if (prevtime == null || time != prevtime) {
							dirty = true;
							updates.changed=true;
							widgetStates[index] = time;
						}
					} else {
						// Any other leaf counts as changed only when a different view object holds
						// the slot.
						if (widgetStates[index] != child) {
							widgetStates[index] = child;
							dirty = true;
							updates.changed=true;
						}
					}
					++index;
					if (index>=WIDGET_CELL_LIMIT)
						return WIDGET_CELL_LIMIT+1;

				}
			}
		} else 
			return WIDGET_CELL_LIMIT+1;
		return index;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		try {
			// A child that was never laid out has zero width; it is sized to fill this view so
			// that off-screen drawing shows it.
			if (child.getWidth() == 0) {
				child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
				child.layout(0, 0, getWidth(), getHeight());
			}

			return super.drawChild(canvas, child, drawingTime);
		} catch (Exception e) {
			// A failing widget is logged so it does not abort the whole draw pass.
			Log.w("gllauncher", "widget draw failed", e);
			return true;
		}
	}
	public void renderTile() {
		Log.i("traverse","tile="+tile+" w="+getWidth());
		if (tile == null) 
			Log.i("gllauncher","tile == null");
		else if (getWidth() != 0 && getHeight() != 0) {
			// The bitmap and canvas are created at the size seen then and reused while the bitmap
			// is not recycled.
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(bitmap);
			}
			measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
			layout(0, 0, getWidth(), getHeight());
			// Clearing to transparent keeps the previous frame from showing through.
			canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			draw(canvas);
			if (tile instanceof WidgetTile)
				((WidgetTile) tile).setSnapshot(bitmap);
			else if (tile instanceof TileWidget)
				((TileWidget) tile).setPreview(bitmap);
		} else Log.i("gllauncher","No size");

	}
	/**
	 * Returns the cached view for an id whatever appWidget is passed. A new view uses v's context
	 * and WidgetHelper2.widgetHost, which must already be set.
	 */
	public synchronized static AppWidgetHostView getCachedView(View v, final int appWidgetId, final AppWidgetProviderInfo appWidget) {
		AppWidgetHostView widget;
		if(viewCache.containsKey(appWidgetId)) {
			Log.i("gllauncher", "viewCache returning earlier view for widget "+appWidgetId);
			widget = viewCache.get(appWidgetId);
		} else {
			Log.i("gllauncher", "viewCache creating new view for widget "+appWidgetId);
			widget = WidgetHelper2.widgetHost.createView(v.getContext(), appWidgetId, appWidget);
			viewCache.put(appWidgetId, widget);
		}
		return widget;
	}
	
	public synchronized static void clearCache() {
		viewCache.clear();
	}
}
