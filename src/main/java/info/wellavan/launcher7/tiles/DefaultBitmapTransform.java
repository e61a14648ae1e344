package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

/**
 * The transform BitmapBase uses unless given another: the decoded bitmap is kept as it is (the
 * tiles scale it to their bounds when they draw).
 */
class DefaultBitmapTransform implements BitmapTransform {
    final BitmapBase owner;

    DefaultBitmapTransform(BitmapBase owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap transform(Tile tile, Bitmap original) {
        return original;
    }
}
