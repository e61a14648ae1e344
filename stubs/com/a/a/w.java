/*
 * Stand-in for com.a.a.w, the ValueAnimator of a shrunk animation library (outside code).
 * A thin wrapper that hands on to android.animation.ValueAnimator.
 */
package com.a.a;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

public class w extends a_2 {
	final ValueAnimator animator;

	w(ValueAnimator animator) {
		super(animator);
		this.animator = animator;
	}

	/** ofFloat(float...) */
	public static w a(float... values) {
		return new w(ValueAnimator.ofFloat(values));
	}

	/** ofInt(int...) */
	public static w a(int... values) {
		return new w(ValueAnimator.ofInt(values));
	}

	/** setDuration(long) */
	public w c(long duration) {
		animator.setDuration(duration);
		return this;
	}

	/** addUpdateListener(AnimatorUpdateListener) */
	public void a(ValueAnimator.AnimatorUpdateListener listener) {
		animator.addUpdateListener(listener);
	}

	/** setInterpolator(TimeInterpolator) */
	public void a(Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	/** getAnimatedValue() */
	public Object i() {
		return animator.getAnimatedValue();
	}

	/** getAnimatedFraction() */
	public float j() {
		return animator.getAnimatedFraction();
	}
}
