package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

/**
 * Moves the tile to a fixed column and row, then lays it out again.
 */
class ColumnRowTargetAnimation extends AnimationListener {
    final Tile view;
    final private int targetColumn;
    final private int targetRow;

    ColumnRowTargetAnimation(Tile tile, int i, int i2) {
        this.view = tile;
        this.targetColumn = i;
        this.targetRow = i2;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Column and row are both set before updateLayout so the layout never sees half a move.
        this.view.column = this.targetColumn;
        this.view.row = this.targetRow;
        this.view.updateLayout();
    }
}
