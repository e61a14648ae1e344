package info.wellavan.launcher7.tiles;

/**
 * Writes each animated value into the tile's dragX; the value from i() must be a Float.
 */
class AnimXUpdateB implements com.a.a.ad {
    final Tile view;

    AnimXUpdateB(Tile tile) {
        this.view = tile;
    }

    @Override
    public void a(com.a.a.w valueAnimator) {
        this.view.dragX = ((Float) valueAnimator.i()).floatValue();
    }
}
