package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class ResetListener extends AnimationListener
{
	final Tile tile;
	/**
	 * On onAnimationEnd() it clears shake, spin, selection and drag, and restores full alpha.
	 */
	@Override public void onAnimationEnd(Animator animation)
	{
		this.tile.shakeAngle = 0f;
		this.tile.spinOffset = 0f;
		this.tile.selected = false;
		this.tile.isDragging = false;
		this.tile.alpha = 255;
		return;
	}
	ResetListener(Tile tile) {
		this.tile = tile;
	}
}
