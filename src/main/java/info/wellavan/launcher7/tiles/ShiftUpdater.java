package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class ShiftUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		// Copies the Float from getAnimatedValue() into dragY; no redraw is requested here.
		this.tile.dragY = ((Float)animation.getAnimatedValue()).floatValue();
		return;
	}
	ShiftUpdater(Tile tile) {
		this.tile = tile;
	}
}
