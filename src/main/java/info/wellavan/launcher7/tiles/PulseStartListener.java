package info.wellavan.launcher7.tiles;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import info.wellavan.launcher7.anim.AnimationListener;

class PulseStartListener extends AnimationListener
{
	final Tile tile;
	private final float shiftY;
    private final float shiftX;

	@Override public void onAnimationEnd(Animator animation)
	{
		// Builds three tweens: the shifts go from 15 times the given offsets to 0, and the scale
		// from 0.95 to 1. Each feeds the tile's matching tween field, 125 is passed to setDuration(), and
		// PulseEndListener closes the pulse.
		ValueAnimator shiftXTween = ValueAnimator.ofFloat(new float[] { this.shiftX * 15f, 0f });
		ValueAnimator shiftYTween = ValueAnimator.ofFloat(new float[] { this.shiftY * 15f, 0f });
		ValueAnimator scaleTween = ValueAnimator.ofFloat(new float[] { 0.95f, 1f });
		AnimatorSet set = new AnimatorSet();
		set.playTogether(new Animator[] { shiftXTween, shiftYTween, scaleTween });
		set.setDuration(125L);
		shiftXTween.addUpdateListener(this.tile.shiftXTween);
		shiftYTween.addUpdateListener(this.tile.shiftYTween);
		scaleTween.addUpdateListener(this.tile.scaleTween);
		set.addListener(new PulseEndListener(this));
		set.start();
		return ;
	}
	PulseStartListener(Tile tile, float shiftX, float shiftY)
	{
		this.tile = tile;
		this.shiftX = shiftX;
		this.shiftY = shiftY;
	}
}
