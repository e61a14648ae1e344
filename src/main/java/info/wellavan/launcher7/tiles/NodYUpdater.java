package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetY and refreshes the view.
 */
class NodYUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    NodYUpdater(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.nodOffsetY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
