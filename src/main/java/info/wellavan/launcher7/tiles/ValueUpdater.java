/*
 * Writes each animated Float into nodOffsetX without posting any redraw, so the change shows only
 * when something else invalidates the view.
 */
package info.wellavan.launcher7.tiles;

class ValueUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile tile;

    ValueUpdater(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.tile.nodOffsetX = ((Float) valueAnimator.getAnimatedValue()).floatValue();
    }
}
