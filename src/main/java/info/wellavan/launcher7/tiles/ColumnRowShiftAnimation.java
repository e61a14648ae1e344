/*
 * When the shift animation ends, this listener clears the tile's jump offset and state and commits
 * the column and row deltas. It then adds the travelled distance, plus a scroll correction of
 * dragOffset minus scrollY, back into dragX and dragY.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;
import android.content.res.Configuration;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.AnimationListener;

class ColumnRowShiftAnimation extends AnimationListener {
    final Tile tile;
    final private int deltaColumn;
    final private int deltaRow;
    final private float fromX;
    final private float toX;
    final private float fromY;
    final private float toY;

    ColumnRowShiftAnimation(Tile tile, int deltaColumn, int deltaRow, float fromX, float toX, float fromY, float toY) {
        this.tile = tile;
        this.deltaColumn = deltaColumn;
        this.deltaRow = deltaRow;
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.tile.jumpOffset.x = 0.0f;
        this.tile.jumpOffset.y = 0.0f;
        this.tile.jumpState = TileGesture.NONE;
        // The deltas are added rather than assigned, so a negative delta moves the tile up or left
        // by that many cells.
        this.tile.column += this.deltaColumn;
        this.tile.row += this.deltaRow;
        // In portrait, the scroll correction is added to dragY; otherwise it is added to
        // dragX. Example: fromX=100 and toX=40 add 60 to dragX.
        if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.tile.dragX += this.fromX - this.toX;
            Tile tile = this.tile;
            // This equals dragY += (dragOffset - scrollY) + (fromY - toY). Example: dragOffset 30,
            // scrollY 10, fromY 50 and toY 50 raise dragY by 20.
            tile.dragY = (tile.dragOffset - this.tile.view.scrollY) + (this.fromY - this.toY) + this.tile.dragY;
        } else {
            this.tile.dragX += (this.tile.dragOffset - this.tile.view.scrollY) + (this.fromX - this.toX);
            this.tile.dragY += this.fromY - this.toY;
        }
        // The tile is marked as no longer moving only after the cell and drag values are updated,
        // so readers of isMoving see the final position.
        this.tile.isMoving = false;
    }
}
