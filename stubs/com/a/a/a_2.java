/*
 * Stand-in for com.a.a.a_2, the Animator of a shrunk animation library (outside code).
 * A thin wrapper that hands on to android.animation.Animator.
 */
package com.a.a;

import android.animation.Animator;

public abstract class a_2 {
	final Animator animator;

	a_2(Animator animator) {
		this.animator = animator;
	}

	/** start() */
	public void a() {
		animator.start();
	}

	/** cancel() */
	public void b() {
		animator.cancel();
	}

	/** setStartDelay(long) */
	public void a(long delay) {
		animator.setStartDelay(delay);
	}

	/** addListener(AnimatorListener) */
	public void a(Animator.AnimatorListener listener) {
		animator.addListener(listener);
	}
}
