package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class PulseEndListener extends AnimationListener
{
	final PulseStartListener start;
	@Override public void onAnimationEnd(Animator animation)
	{
		// tapped is cleared before notifying the view, so onTileFinished sees it false.
		this.start.tile.tapped = false;
		this.start.tile.view.onTileFinished(this.start.tile);
		return ;
	}
	PulseEndListener(PulseStartListener start)
	{
		this.start = start;
	}
}
