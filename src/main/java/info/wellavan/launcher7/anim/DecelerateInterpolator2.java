package info.wellavan.launcher7.anim;

import android.view.animation.Interpolator;

/**
 * Decelerating curve 1 - (1 - t)^factor. With overshoot it swings past 1 and settles back on 1
 * at the end, like a spring. When not enabled it is linear.
 */
public class DecelerateInterpolator2 implements Interpolator {
	private final float factor;
	public boolean overshoot;
	public boolean enabled = true;

	public DecelerateInterpolator2(float factor) {
		this(factor, false);
	}

	public DecelerateInterpolator2(float factor, boolean overshoot) {
		this.factor = factor;
		this.overshoot = overshoot;
	}

	@Override
	public float getInterpolation(float t) {
		if (!enabled) {
			return t;
		}
		float rest = (float) Math.pow(1.0f - t, factor);
		if (overshoot) {
			// The cosine turns negative past t = 1/3, carrying the value above 1 until the rest dies out.
			rest *= (float) Math.cos(1.5 * Math.PI * t);
		}
		return 1.0f - rest;
	}
}
