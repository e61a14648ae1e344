package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import com.a.a.a_2;
import com.a.a.d;
import com.a.a.w;

import info.wellavan.launcher7.anim.AnimationListener;

class PulseStartListener extends AnimationListener
{
	final Tile tile;
	private final float shiftY;
    private final float shiftX;

	@Override public void onAnimationEnd(Animator animation)
	{
		// Builds three tweens: the shifts go from 15 times the given offsets to 0, and the scale
		// from 0.95 to 1. Each feeds the tile's matching tween field, 125 is passed to c(), and
		// PulseEndListener closes the pulse.
		w shiftXTween = w.a(new float[] { this.shiftX * 15f, 0f });
		w shiftYTween = w.a(new float[] { this.shiftY * 15f, 0f });
		w scaleTween = w.a(new float[] { 0.95f, 1f });
		d set = new d();
		set.a(new a_2[] { shiftXTween, shiftYTween, scaleTween });
		set.c(125L);
		shiftXTween.a(this.tile.shiftXTween);
		shiftYTween.a(this.tile.shiftYTween);
		scaleTween.a(this.tile.scaleTween);
		set.a(new PulseEndListener(this));
		set.a();
		return ;
	}
	PulseStartListener(Tile paramTile, float shiftX, float shiftY)
	{
		this.tile = paramTile;
		this.shiftX = shiftX;
		this.shiftY = shiftY;
	}
}
