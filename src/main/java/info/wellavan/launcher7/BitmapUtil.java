package info.wellavan.launcher7;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import info.wellavan.launcher7.tiles.BitmapBase;

import java.io.InputStream;

/**
 * Bitmap creation, decoding and recycling that live with low memory.
 */
public class BitmapUtil {

	/**
	 * On OutOfMemoryError the owner is marked outOfMemory and, after a garbage collection, the
	 * bitmap is asked for once more.
	 */
	public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config, BitmapBase owner) {
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			Log.e("gllauncher", "Out of memory creating a " + width + "x" + height + " bitmap", e);
			if (owner != null) {
				owner.outOfMemory = true;
			}
			System.gc();
			return Bitmap.createBitmap(width, height, config);
		}
	}

	/**
	 * Null when the stream holds no picture or memory runs out.
	 */
	public static Bitmap decodeStream(InputStream in) {
		try {
			return BitmapFactory.decodeStream(in);
		} catch (OutOfMemoryError e) {
			Log.e("gllauncher", "Out of memory decoding a bitmap", e);
			return null;
		}
	}

	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
