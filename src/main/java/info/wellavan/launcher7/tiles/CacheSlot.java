package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

/**
 * One of the nine fading picture cells of a folder tile. alpha is the index into the folder's
 * tileBitmaps (-1 when empty); startTime is when the current state ends.
 */
class CacheSlot {
    final FolderTile owner;
    WeakReference<Bitmap> bitmap;
    int alpha = -1;
    long startTime;
    FadeState2 state = FadeState2.NONE;
    float targetX;
    float targetY;

    CacheSlot(FolderTile owner) {
        this.owner = owner;
    }
}
