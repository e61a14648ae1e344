package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into jumpOffset.y and refreshes the view.
 */
class AlphaUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    AlphaUpdateListener(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.jumpOffset.y = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.view.postInvalidate();
    }
}
