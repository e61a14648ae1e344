/*
 * When the animation ends, this listener sets the tile's column and row to absolute targets, not
 * deltas, and then refreshes its layout.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class ColumnRowTargetAnimation extends AnimationListener {
    final Tile tile;
    final private int targetColumn;
    final private int targetRow;

    ColumnRowTargetAnimation(Tile tile, int targetColumn, int targetRow) {
        this.tile = tile;
        this.targetColumn = targetColumn;
        this.targetRow = targetRow;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.tile.column = this.targetColumn;
        this.tile.row = this.targetRow;
        // The layout runs after both coordinates are set, so it sees the final cell.
        this.tile.updateLayout();
    }
}
