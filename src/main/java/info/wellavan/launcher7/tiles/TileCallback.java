/*
 * Callback contract: receives a loaded bitmap and reports an integer index.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

interface TileCallback {

    void onBitmap(Bitmap bitmap);

    int getIndex();

}
