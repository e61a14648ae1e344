package info.wellavan.launcher7.tiles;

/**
 * Sets zoomFactor and posts an invalidate, so the redraw can be requested off the UI thread.
 */
class InvalidatingUpdater implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final Tile view;

    InvalidatingUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationUpdate(android.animation.ValueAnimator valueAnimator) {
        this.view.zoomFactor = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.view.view.postInvalidate();
    }
}
