package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class RotationUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Copies the Float from getAnimatedValue() into dragX, the same as TiltUpdater; no redraw here.
		this.tile.dragX = ((Float)animation.getAnimatedValue()).floatValue();
		return;
	}
	RotationUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
