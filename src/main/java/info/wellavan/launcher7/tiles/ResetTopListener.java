/*
 * At animation end, calls the tile's onReset() first, then sets shakeAngle to -90 and spinOffset
 * to 0, so these two values stand afterwards.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class ResetTopListener extends AnimationListener
{
	final Tile tile;
	@Override public void onAnimationEnd(Animator animation)
	{
		this.tile.onReset();
		this.tile.shakeAngle = -90f;
		this.tile.spinOffset = 0f;
		return ;
	}
	ResetTopListener(Tile tile)
	{
		this.tile = tile;
	}
}
