package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

import info.wellavan.launcher7.anim.AnimationListener;

class PulseEndListener extends AnimationListener
{
	final PulseStartListener start;
	@Override public void b(a_2 animation)
	{
		// tapped is cleared before notifying the view, so onTileFinished sees it false.
		this.start.tile.tapped = false;
		this.start.tile.view.onTileFinished(this.start.tile);
		return ;
	}
	PulseEndListener(PulseStartListener paramPulseStartListener)
	{
		this.start = paramPulseStartListener;
	}
}
