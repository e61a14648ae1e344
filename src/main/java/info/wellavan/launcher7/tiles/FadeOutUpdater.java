package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class FadeOutUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.shakeAngle = ((Float)animation.getAnimatedValue()).floatValue();
		float fraction = animation.getAnimatedFraction();
		// Opaque for the first half of getAnimatedFraction(), then fades linearly; 0.75 gives 63. The
		// result is clamped at zero.
		if (fraction > 0.5f)
		{
			this.tile.alpha = (int)(255f * (1f - fraction));
			if (this.tile.alpha < 0) {
				this.tile.alpha = 0;
			}
		}
		else
		{
			this.tile.alpha = 255;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	FadeOutUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
