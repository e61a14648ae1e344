/*
 * When the animation ends, this listener resets zoomFactor to 10. For a tile that is not in front,
 * it also calls hasLaunchData on a TileWidget or buildJumpAnimation on a WidgetTile.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class HidePanelAction extends AnimationListener {
    final Tile tile;

    HidePanelAction(Tile tile) {
        this.tile = tile;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.tile.zoomFactor = 10.0f;
        // Front tiles, and tiles of any other type, get only the zoom reset.
        if (!this.tile.isFront) {
            if (this.tile instanceof TileWidget) {
                ((TileWidget) this.tile).hasLaunchData();
            } else if (this.tile instanceof WidgetTile) {
                ((WidgetTile) this.tile).buildJumpAnimation();
            }
        }
    }
}
