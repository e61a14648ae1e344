package info.wellavan.launcher7.tiles;

import android.animation.Animator;
import android.content.res.Configuration;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.AnimationListener;

/**
 * Shifts the tile by a relative column and row amount and carries the pixel distance of the move
 * into its drag offset.
 */
class ColumnRowShiftAnimation extends AnimationListener {
    final Tile view;
    final private int deltaColumn;
    final private int deltaRow;
    final private float fromX;
    final private float toX;
    final private float fromY;
    final private float toY;

    ColumnRowShiftAnimation(Tile tile, int i, int i2, float f, float f2, float f3, float f4) {
        this.view = tile;
        this.deltaColumn = i;
        this.deltaRow = i2;
        this.fromX = f;
        this.toX = f2;
        this.fromY = f3;
        this.toY = f4;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The jump state is reset first so the tile is no longer drawn with a jump offset.
        this.view.jumpOffset.x = 0.0f;
        this.view.jumpOffset.y = 0.0f;
        this.view.jumpState = TileGesture.NONE;
        this.view.column += this.deltaColumn;
        this.view.row += this.deltaRow;
        // In portrait, the scroll correction is added to dragY; otherwise it is added to
        // dragX. Example: fromX=100 and toX=40 add 60 to dragX.
        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.view.dragX += this.fromX - this.toX;
            Tile tile = this.view;
            tile.dragY = (tile.dragOffset - this.view.view.scrollY) + (this.fromY - this.toY) + this.view.dragY;
        } else {
            this.view.dragX += (this.view.dragOffset - this.view.view.scrollY) + (this.fromX - this.toX);
            this.view.dragY += this.fromY - this.toY;
        }
        // isMoving is cleared last, only after column, row and drag are all updated.
        this.view.isMoving = false;
    }
}
