/*
 * Renders a launcher icon Drawable into an ARGB bitmap sized from the platform app icon dimension
 * plus 2 pixels. Icons that are too large are scaled down, and smaller ones keep their own size;
 * both are centred. Sizes and paints are static and set lazily on first use. All rendering shares
 * one Canvas, and callers synchronize on it. A separate helper rounds integers up to a power of
 * two.
 */
package info.wellavan.launcher7.apppicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;

public final class IconUtils {
	/**
	 * -1 marks the sizes as not yet set; initSizes fills them in on first use.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	private static int bitmapWidth = -1;
	private static int bitmapHeight = -1;

	/**
	 * These paints are configured once in initSizes.
	 */
	private static final Paint blurPaint = new Paint();
	private static final Paint orangePaint = new Paint();
	private static final Paint redPaint = new Paint();
	private static final Paint dimPaint = new Paint();

	/**
	 * tmpBounds and scratchCanvas are shared state, only touched while holding the scratchCanvas
	 * lock.
	 */
	private static final Rect tmpBounds = new Rect();
	private static final Canvas scratchCanvas = new Canvas();

	static {
		// The filter clears dithering and turns on bitmap filtering for everything drawn on this
		// canvas.
		scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	public static Bitmap createIconBitmap(Drawable icon, Context context) {
		// The lock also covers the lazy size setup, so only one thread runs initSizes.
		synchronized (scratchCanvas) {
			if (iconWidth == -1) {
				initSizes(context);
			}

			int width = iconWidth;
			int height = iconHeight;

			if (icon instanceof PaintDrawable) {
				PaintDrawable painter = (PaintDrawable) icon;
				// A PaintDrawable is given the target box as its intrinsic size, so it fills the
				// box.
				painter.setIntrinsicWidth(width);
				painter.setIntrinsicHeight(height);
			} else if (icon instanceof BitmapDrawable) {
				// Ensure the bitmap has a density.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// A bitmap without a density is given the display density, so its intrinsic size
				// is in screen pixels.
				if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
					bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
				}
			}
			int sourceWidth = icon.getIntrinsicWidth();
			int sourceHeight = icon.getIntrinsicHeight();
			if (sourceWidth > 0 && sourceWidth > 0) {
				// There are intrinsic sizes.
				if (width < sourceWidth || height < sourceHeight) {
					// It's too big, scale it down.
					final float ratio = (float) sourceWidth / sourceHeight;
					// Example with a 48-pixel box: a 96×64 source has ratio 1.5, so height becomes
					// 48 / 1.5 = 32 and the result is 48×32. A too-large square source keeps
					// 48×48. A 32×32 source is smaller on both sides and keeps 32×32.
					if (sourceWidth > sourceHeight) {
						height = (int) (width / ratio);
					} else if (sourceHeight > sourceWidth) {
						width = (int) (height * ratio);
					}
				} else if (sourceWidth < width && sourceHeight < height) {
					// It's small, use the size they gave us.
					width = sourceWidth;
					height = sourceHeight;
				}
			}

			int textureWidth = bitmapWidth;
			int textureHeight = bitmapHeight;
			// The bitmap is 2 pixels larger than the icon box, leaving a 1-pixel margin on each
			// side at full size.
			final Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
			final Canvas canvas = scratchCanvas;
			canvas.setBitmap(bitmap);

			// Center the icon if it's smaller than the bitmap we have for it.
			int left = (textureWidth - width) / 2;
			// Example: a 50-pixel bitmap and a 32-pixel icon give left = top = 9.
			int top = (textureHeight - height) / 2;

			// The caller's bounds are saved and restored, so the drawable keeps its own bounds
			// after drawing.
			tmpBounds.set(icon.getBounds());
			icon.setBounds(left, top, left + width, top + height);
			icon.draw(canvas);
			icon.setBounds(tmpBounds);

			return bitmap;
		}
	}

	private static void initSizes(Context context) {
		final Resources resources = context.getResources();
		final float density = resources.getDisplayMetrics().density;
		// The dimension is converted to pixels and truncated to an int.
		iconWidth = iconHeight = (int) resources.getDimension(android.R.dimen.app_icon_size);
		bitmapWidth = bitmapHeight = iconWidth + 2;

		blurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));
		orangePaint.setColor(0xffffc300);
		redPaint.setColor(0xffff8e00);

		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.2f);
		dimPaint.setColorFilter(new ColorMatrixColorFilter(cm));
		dimPaint.setAlpha(0x88);
	}

	/**
	 * Returns the next power of two. Returns the specified value if the value
	 * is already a power of two.
	 */
	static int nextPowerOf2(int n) {
		// Example: n = 5 gives bits = 2. The first loop finds mask 2, the second sets the bits
		// below it so bits = 3, and result = 4; since 4 ≠ 5 the method returns 8. For n = 4 the
		// result is 4, which equals n, so it returns 4.
		int bits = n >> 1;
		int mask;
		// find the highest set bit of n / 2
		for (mask = 0x8000000; mask != 0 && (bits & mask) == 0; mask >>= 1) {
		}
		// set every bit below it
		for (; mask != 0; mask >>= 1) {
			bits |= mask;
		}
		int result = bits + 1;
		return result != n ? result << 1 : result;
	}

	static int[] badgeColors = new int[] { Color.RED, Color.GREEN, Color.BLUE };
	static int colorIndex = 0;

}
