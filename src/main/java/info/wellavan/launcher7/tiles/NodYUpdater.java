package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetY and refreshes the view.
 */
class NodYUpdater implements com.a.a.ad {
    final Tile view;

    NodYUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.nodOffsetY = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
