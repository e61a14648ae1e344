package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into jumpOffset.y and refreshes the view.
 */
class AlphaUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    AlphaUpdateListener(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.jumpOffset.y = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.tile.view.postInvalidate();
    }
}
