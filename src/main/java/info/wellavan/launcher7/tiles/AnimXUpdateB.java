package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's dragX; the value from getAnimatedValue() must be a
 * Float.
 */
class AnimXUpdateB implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    AnimXUpdateB(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.dragX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
