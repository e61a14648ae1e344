/*
 * Update listener bound to one Tile; each frame, the animator's values must be Floats, since they
 * are cast before being written to nodOffsetY.
 */
package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class ScaleUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	/**
	 * Copies the Float from getAnimatedValue() into nodOffsetY, then redraws.
	 */
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.nodOffsetY = ((Float)animation.getAnimatedValue()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	ScaleUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
