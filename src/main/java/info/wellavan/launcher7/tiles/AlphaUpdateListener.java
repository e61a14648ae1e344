package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into jumpOffset.y and refreshes the view.
 */
class AlphaUpdateListener implements com.a.a.ad {
    final Tile view;

    AlphaUpdateListener(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.jumpOffset.y = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
