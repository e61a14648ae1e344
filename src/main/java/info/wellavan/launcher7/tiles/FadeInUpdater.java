package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class FadeInUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.shakeAngle = ((Float)animation.getAnimatedValue()).floatValue();
		float fraction = animation.getAnimatedFraction();
		// Alpha ramps over the first 0.19 of getAnimatedFraction(); for example, 0.1 gives 127. After
		// that it is 255.
		if (fraction < 0.19f)
		{
			this.tile.alpha = (int)(255f * (fraction * 5f));
		}
		else
		{
			this.tile.alpha = 255;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	FadeInUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
