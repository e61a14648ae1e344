package info.wellavan.launcher7.tiles;

/**
 * Sets the tile's scale and then refreshes the owning view so the new scale is drawn.
 */
class ZUpdaterRefresh implements com.a.a.ad {
    final Tile view;

    ZUpdaterRefresh(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.scale = ((Float) valueAnimator.i()).floatValue();
        this.view.view.postInvalidate();
    }
}
