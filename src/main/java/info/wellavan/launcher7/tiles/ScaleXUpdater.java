package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into jumpOffset.x and refreshes the view.
 */
class ScaleXUpdater implements com.a.a.ad {
    final Tile view;

    ScaleXUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.jumpOffset.x = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
