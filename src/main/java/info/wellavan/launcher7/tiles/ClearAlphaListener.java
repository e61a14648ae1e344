/*
 * At animation end, calls the tile's onReset() and then sets alpha to 0, so the tile is left fully
 * transparent.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class ClearAlphaListener extends AnimationListener
{
	final Tile tile;
	@Override public void onAnimationEnd(Animator animation)
	{
		this.tile.onReset();
		this.tile.alpha = 0;
	}
	ClearAlphaListener(Tile tile)
	{
		this.tile = tile;
	}
}
