/*
 * Draws one app icon in a 48 dp square. In tile mode the bitmap fills the whole square over a
 * transparent background; otherwise it is inset 6 dp on each side over the theme color.
 * setImageBitmap sets the source rectangle to the whole bitmap, setTileMode and onMeasure set the
 * destination rectangle, and draw scales the bitmap from one to the other with filtering.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

public class TiledImageView extends android.view.View {

	Bitmap bitmap;
	Paint paint;
	Rect sourceRect;
	Rect destRect;
	int backgroundColor;
	boolean tileMode;
	
	/**
	 * Every constructor calls this before anything else touches the rectangles or paint. Later
	 * calls write into these objects instead of replacing them.
	 */
	void initPaint() {
		backgroundColor = Color.BLUE;
		sourceRect = new Rect();
		destRect = new Rect();
		paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
	}
	
	public TiledImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public TiledImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public TiledImageView(Context context) {
		super(context);
		initPaint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// On a density of 1.5, tile mode maps the icon to 0 through 72 pixels and plain mode to 9
		// through 63, a 54-pixel icon.
		float scaleFactor = getResources().getDisplayMetrics().density;
		// tiles fill the whole 48dp square, plain icons get a 6dp margin
		if (tileMode) {
			destRect.left = (int) (scaleFactor * 0);
			destRect.top = (int) (scaleFactor * 0);
			destRect.right = (int) (scaleFactor * 48);
			destRect.bottom = (int) (scaleFactor * 48);
		} else {
			destRect.left = (int) (scaleFactor * 6);
			destRect.top = (int) (scaleFactor * 6);
			destRect.right = (int) (scaleFactor * 42);
			destRect.bottom = (int) (scaleFactor * 42);
		}
		// The view is always a 48 dp square, whatever the parent asks.
		setMeasuredDimension((int) (scaleFactor * 48), (int) (scaleFactor * 48));
	}

	/**
	 * The whole bitmap is the source and is scaled into destRect. A null b shows no icon.
	 */
	public void setImageBitmap(Bitmap b) {
		bitmap = b;
		if (b != null) {
			sourceRect.left = 0;
			sourceRect.top = 0;
			sourceRect.right = b.getWidth();
			sourceRect.bottom = b.getHeight();
		}
		
		// Invalidating here redraws the new icon, including after switching to no bitmap.
		invalidate();
		
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (tileMode) {
			// Color 0 is fully transparent, so nothing is painted behind a tile.
			canvas.drawColor(0);
		} else {
			canvas.drawColor(WPTheme.getThemeColor());
		}
		// Recycled bitmaps are skipped because drawing one throws.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
		}
	}

	/**
	 * Repeats onMeasure's rectangle math so that a recycled row switched between modes draws
	 * correctly even before it is measured again. It does not invalidate; the adapter's
	 * setImageBitmap call right after does.
	 */
	public void setTileMode(boolean tileMode) {
		float scaleFactor = this.getResources().getDisplayMetrics().density;
		this.tileMode = tileMode;
		if (tileMode) {
			destRect.left = (int) (scaleFactor * 0);
			destRect.top = (int) (scaleFactor * 0);
			destRect.right = (int) (scaleFactor * 48);
			destRect.bottom = (int) (scaleFactor * 48);
		} else {
			destRect.left = (int) (scaleFactor * 6);
			destRect.top = (int) (scaleFactor * 6);
			destRect.right = (int) (scaleFactor * 42);
			destRect.bottom = (int) (scaleFactor * 42);
		}
	}
}
