/*
 * When the animation ends, this listener fixes the tile's zoomFactor at 12.5, whatever value the
 * animation last wrote.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class Fixed12Point5Action extends AnimationListener {
    final Tile tile;

    Fixed12Point5Action(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.tile.zoomFactor = 12.5f;
    }
}
