package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's nodOffsetX.
 */
class ValueUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    ValueUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator mAnimator) {
        this.view.nodOffsetX = ((Float) mAnimator.getAnimatedValue()).floatValue();
    }
}
