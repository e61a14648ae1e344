/*
 * Animator listener bound to one Tile. It clears that tile's isFlipping flag whether the animation
 * ends normally or is cancelled, so a cancelled flip also leaves the flag false.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

class AnimationFlagListener implements Animator.AnimatorListener
{
	/**
	 * The tile whose isFlipping flag is cleared; set once in the constructor.
	 */
	final Tile tile;
	@Override public void onAnimationStart(Animator animation) {

	}
	@Override public void onAnimationRepeat(Animator animation) {

	}

	/**
	 * Both onAnimationEnd() and onAnimationCancel() clear isFlipping; onAnimationStart() and
	 * onAnimationRepeat() do nothing.
	 */
	@Override public void onAnimationEnd(Animator animation)
	{
		this.tile.isFlipping = false;
	}
	@Override public void onAnimationCancel(Animator animation)
	{
		this.tile.isFlipping = false;
	}
	AnimationFlagListener(Tile tile)
	{
		this.tile = tile;
	}
}
