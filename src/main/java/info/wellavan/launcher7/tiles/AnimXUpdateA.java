package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's dragY; the value from i() must be a Float or the cast
 * throws.
 */
class AnimXUpdateA implements com.a.a.ad {
    final Tile view;

    AnimXUpdateA(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.dragY = ((Float) valueAnimator.i()).floatValue();
    }
}
