package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetX and refreshes the view.
 */
class NodXUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    NodXUpdater(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.nodOffsetX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
