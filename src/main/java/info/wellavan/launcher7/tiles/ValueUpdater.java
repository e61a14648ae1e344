package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's nodOffsetX.
 */
class ValueUpdater implements com.a.a.ad {
    final Tile view;

    ValueUpdater(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w mAnimator) {
        this.view.nodOffsetX = ((Float) mAnimator.i()).floatValue();
    }
}
