package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

/**
 * Sets zoomFactor back to 10; tiles not at the front then get subtype-specific work.
 */
class HidePanelAction extends AnimationListener {
    final Tile view;

    HidePanelAction(Tile tile) {
        this.view = tile;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.view.zoomFactor = 10.0f;
        if (!this.view.isFront) {
            if (this.view instanceof TileWidget) {
                ((TileWidget) this.view).hasLaunchData();
            } else if (this.view instanceof WidgetTile) {
                ((WidgetTile) this.view).buildJumpAnimation();
            }
        }
    }
}
