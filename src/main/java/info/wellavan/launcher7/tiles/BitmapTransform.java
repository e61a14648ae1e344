/*
 * Turns a tile's source bitmap into the bitmap the tile displays.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

public interface BitmapTransform {

	public Bitmap transform(Tile tile, Bitmap original);
		
}
