package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class WidthUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Writes the Float from getAnimatedValue() into rotation and redraws.
		this.tile.rotation = ((Float)animation.getAnimatedValue()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	WidthUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
