package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class ProgressUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Copies the Float from getAnimatedValue() into nodOffsetY, then redraws.
		this.tile.nodOffsetY = ((Float)animation.getAnimatedValue()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	ProgressUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
