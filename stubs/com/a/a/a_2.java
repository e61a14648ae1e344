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

	/** addListener(AnimatorListener): the listener is told about this wrapper. */
	public void a(final b_2 listener) {
		animator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator a) { listener.a(a_2.this); }
			public void onAnimationEnd(Animator a) { listener.b(a_2.this); }
			public void onAnimationCancel(Animator a) { listener.c(a_2.this); }
			public void onAnimationRepeat(Animator a) { listener.d(a_2.this); }
		});
	}
}
