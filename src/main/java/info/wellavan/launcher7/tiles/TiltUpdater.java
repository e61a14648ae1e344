package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class TiltUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Copies the Float from getAnimatedValue() into dragX; no redraw is requested here.
		this.tile.dragX = ((Float)animation.getAnimatedValue()).floatValue();
		return ;
	}
	TiltUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
