/*
 * Writes each animated Float into jumpOffset.x and posts an invalidate so the tile redraws at the
 * new offset. A non-Float value throws ClassCastException.
 */
package info.wellavan.launcher7.tiles;

class ScaleXUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    ScaleXUpdater(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.jumpOffset.x = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
