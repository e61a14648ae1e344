/*
 * Stand-in for com.a.a.d, the AnimatorSet of a shrunk animation library (outside code).
 * A thin wrapper that hands on to android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import java.util.Collection;

public class d extends a_2 {
	final AnimatorSet set;

	public d() {
		this(new AnimatorSet());
	}

	private d(AnimatorSet set) {
		super(set);
		this.set = set;
	}

	/** playTogether(Animator...) */
	public void a(a_2... animations) {
		Animator[] all = new Animator[animations.length];
		for (int i = 0; i < all.length; i++) {
			all[i] = animations[i].animator;
		}
		set.playTogether(all);
	}

	/** playTogether(Collection) */
	public void a(Collection<a_2> animations) {
		a(animations.toArray(new a_2[0]));
	}

	/** setDuration(long) */
	public d c(long duration) {
		set.setDuration(duration);
		return this;
	}
}
