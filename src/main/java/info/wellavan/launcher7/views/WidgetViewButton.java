/*
 * A 54 dp square button that draws a light or dark glyph centered at its top and opens the widget
 * screen when clicked. loadBitmap picks the glyph from saved settings and the theme, recycles the
 * previous copy and keeps a fresh one, which draw paints each time.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.LauncherDrawables;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

public class WidgetViewButton extends View {

	
	Bitmap bitmap;
	Paint paint;
	View.OnClickListener clickListener;
	
	public WidgetViewButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The listener has to exist before init, which registers it.
		clickListener = new WidgetButtonClickListener(this);
		init();
	}

	public WidgetViewButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WidgetViewButton(Context context) {
		this(context, null);

	}
	
	void init() {
		loadBitmap();
		// setOnClickListener on the next line makes the view clickable again, so this false does
		// not stop clicks.
		setClickable(false);
		setOnClickListener(clickListener);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setAlpha(255);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		int width;
		int height;
		float scaleFactor = getResources().getDisplayMetrics().density;
    	width = (int)(scaleFactor * 54);
    	height = (int)(scaleFactor * 54);
		setMeasuredDimension(width, height);
		
	}
	
	public void loadBitmap() {
		// Settings are read from the tile database on each call, including during construction.
		Settings2 s = TileDatabase.getInstance(getContext()).loadSettings();
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
		Drawable d = null;
		// With the wallpaper background, lightWallpaper picks the reversed glyph. With any other
		// background the theme decides, using the reversed glyph on a light theme.
		if ("wallpaper".equals(s.background)) {
			if (s.lightWallpaper) {
				d = getResources().getDrawable(LauncherDrawables.reg_rev);
			} else {
				d = getResources().getDrawable(LauncherDrawables.reg);
			}
		} else {
			if (WPTheme.isDark()) {
				d = getResources().getDrawable(LauncherDrawables.reg);
			} else {
				d = getResources().getDrawable(LauncherDrawables.reg_rev);
			}
		}
		// Both chosen drawables must be BitmapDrawables, or this cast throws.
		Bitmap b = ((BitmapDrawable)d).getBitmap();
		// a copy: a same-size scale would hand back the drawable's own bitmap, recycled above next time
		bitmap = b.copy(Bitmap.Config.ARGB_8888, false);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			// Centers the glyph horizontally: on a view 108 pixels wide with a 72-pixel bitmap,
			// the left edge is 54 - 36 = 18.
			canvas.drawBitmap(bitmap, (getWidth()/2)-bitmap.getWidth()/2, 0, paint);
		} else {
			Log.d("gllauncher", "NO BITMAP:"+bitmap);
		}
		
		
	}
	
	final void openWidgetScreen() {
		LauncherState.openWidgetScreen(getContext());
	}

}
