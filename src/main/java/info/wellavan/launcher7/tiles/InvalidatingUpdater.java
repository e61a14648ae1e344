package info.wellavan.launcher7.tiles;

/**
 * Sets zoomFactor and posts an invalidate, so the redraw can be requested off the UI thread.
 */
class InvalidatingUpdater implements com.a.a.ad {
    final Tile view;

    InvalidatingUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.zoomFactor = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
