/*
 * Writes each animated Float into the tile's scale and posts an invalidate so the view redraws at
 * that scale. A non-Float value throws ClassCastException.
 */
package info.wellavan.launcher7.tiles;

class ZUpdaterRefresh implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    ZUpdaterRefresh(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
