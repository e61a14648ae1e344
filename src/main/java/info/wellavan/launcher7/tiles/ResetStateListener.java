/*
 * At animation end, clears the tile's isFlipped flag and zeroes nodOffsetY, then calls onFlipEnd()
 * only after both are reset.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class ResetStateListener extends AnimationListener
{
	final Tile tile;
	@Override public void onAnimationEnd(Animator animation)
	{
		this.tile.isFlipped = false;
		this.tile.nodOffsetY = 0f;
		this.tile.onFlipEnd();
		return ;
	}
	ResetStateListener(Tile tile)
	{
		this.tile = tile;
	}
}
