package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class ValueUpdater2 implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Copies the Float from getAnimatedValue() into nodOffsetY; unlike ProgressUpdater, it does not
		// redraw.
		this.tile.nodOffsetY = ((Float)animation.getAnimatedValue()).floatValue();
		return ;
	}
	ValueUpdater2(Tile tile)
	{
		this.tile = tile;
	}
}
