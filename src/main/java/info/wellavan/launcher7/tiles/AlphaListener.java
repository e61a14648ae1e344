package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class AlphaListener implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// The value from getAnimatedValue() is an Integer here, unlike in the Float updaters.
		this.tile.alpha = ((Integer)animation.getAnimatedValue()).intValue();
		this.tile.view.postInvalidate();
		return ;
	}
	AlphaListener(Tile tile)
	{
		this.tile = tile;
	}
}
