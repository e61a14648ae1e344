package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetY and refreshes the view.
 */
class NodYUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    NodYUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.nodOffsetY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.view.postInvalidate();
    }
}
