package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into jumpOffset.x and refreshes the view.
 */
class ScaleXUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    ScaleXUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.jumpOffset.x = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.view.postInvalidate();
    }
}
