package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetX and refreshes the view.
 */
class NodXUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    NodXUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.nodOffsetX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.view.postInvalidate();
    }
}
