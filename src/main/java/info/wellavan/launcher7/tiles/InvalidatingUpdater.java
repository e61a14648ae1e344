/*
 * Copies each animated Float into zoomFactor and posts an invalidate so the view redraws at the
 * new zoom. A non-Float value throws ClassCastException.
 */
package info.wellavan.launcher7.tiles;

class InvalidatingUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    InvalidatingUpdater(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.zoomFactor = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
