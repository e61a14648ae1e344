package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's dragY; the value from getAnimatedValue() must be a
 * Float or the cast throws.
 */
class AnimXUpdateA implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    AnimXUpdateA(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.dragY = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
