/*
 * Draws a 54 dp search icon whose opacity is set from outside, and opens app search only when it
 * is fully opaque. loadIcon picks the normal or reversed icon from the background setting and
 * theme, and keeps its own copy. setViewAlpha sets the paint alpha that draw uses and turns
 * clickability on or off.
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
import info.wellavan.launcher7.database.DbChangeListener;
import info.wellavan.launcher7.database.Settings2;
import info.wellavan.launcher7.database.TileDatabase;

public class SearchView extends View
{

	public SearchView(final Context context, final AttributeSet attrs,
			final int defStyle)
	{
		super(context, attrs, defStyle);
		this.initView();
	}

	public SearchView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SearchView(final Context context)
	{
		this(context, null);
	}

	/**
	 * Opacity from 0 to 255, used by draw and by openSearchIfVisible.
	 */
	int alpha = 0;

	void initView()
	{

		this.loadIcon();

		this.setClickable(false);
		this.setOnClickListener(this.clickListener);

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setFilterBitmap(true);
		this.paint.setDither(true);

	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec)
	{
		final float density = getResources().getDisplayMetrics().density;

		// Ignores the measure specs and always takes a fixed 54 dp square.
		this.setMeasuredDimension((int) (54 * density), (int) (54 * density));
	}

	OnClickListener clickListener = new SearchViewClickListener(this);

	Bitmap icon;
	Paint paint;

	public void loadIcon()
	{
		Settings2 s = TileDatabase.getInstance(getContext()).loadSettings();
		Drawable iconDrawable = null;

		// The previous copy is freed before a new one is made, so repeated calls keep one bitmap.
		if (this.icon != null && !this.icon.isRecycled())
		{
			this.icon.recycle();
		}

		// With a wallpaper background, the wallpaper's lightness picks the variant; otherwise the
		// dark or light theme does.
		if ("wallpaper".equals(s.background))
		{
			if (s.lightWallpaper)
			{
				iconDrawable = this.getResources().getDrawable(LauncherDrawables.searchrev);
			}
			else
			{
				iconDrawable = this.getResources().getDrawable(LauncherDrawables.search);
			}
		}
		else
		{
			if (WPTheme.isDark())
			{
				iconDrawable = this.getResources().getDrawable(LauncherDrawables.search);
			}
			else
			{
				iconDrawable = this.getResources().getDrawable(LauncherDrawables.searchrev);
			}
		}

		Bitmap b = ((BitmapDrawable) iconDrawable).getBitmap();
		// a copy: a same-size scale would hand back the drawable's own bitmap, recycled above next time
		this.icon = b.copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	public void draw(final Canvas cv)
	{
		super.draw(cv);
		if (this.icon != null && !icon.isRecycled())
		{
			int alph = alpha;

			this.paint.setAlpha(alph);

			cv.drawBitmap(this.icon,
					this.getWidth() / 2 - this.icon.getWidth() / 2, 0,
					this.paint);
		}
		else
		{
			Log.d("gllauncher", "NO BITMAP:" + this.icon);
		}
	}

	public void setViewAlpha(final int newAlpha)
	{
		alpha = newAlpha;
		// Only clickable when fully opaque.
		if (newAlpha > 254)
		{
			this.setClickable(true);
		}
		else
		{
			this.setClickable(false);
		}

		invalidate();
	}

	final void openSearchIfVisible()
	{
		// Only an alpha of exactly 255 opens the search.
		if (alpha == 255)
		{
			((DbChangeListener) this.getContext()).openAppSearch();
		}
	}
}
