package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's dragY; the value from getAnimatedValue() must be a
 * Float or the cast throws.
 */
class AnimXUpdateA implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    AnimXUpdateA(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.dragY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
