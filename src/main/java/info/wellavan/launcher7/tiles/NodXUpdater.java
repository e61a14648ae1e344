package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into nodOffsetX and refreshes the view.
 */
class NodXUpdater implements com.a.a.ad {
    final Tile view;

    NodXUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.nodOffsetX = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
