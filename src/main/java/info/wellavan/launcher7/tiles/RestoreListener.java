/*
 * Listener bound to one Tile that overrides only onAnimationEnd(), so the restore runs after the
 * animator finishes and not when it starts.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class RestoreListener extends AnimationListener
{
	final Tile tile;
	@Override public void onAnimationEnd(Animator animation)
	{
		// Delegates to tile.restore() when onAnimationEnd() is called.
		this.tile.restore();
		return ;
	}
	RestoreListener(Tile tile)
	{
		this.tile = tile;
	}
}
