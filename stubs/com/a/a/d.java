/*
 * Stand-in for com.a.a.d, the AnimatorSet of a shrunk animation library (outside code).
 * A thin wrapper that hands on to android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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

	/** playTogether(Collection): an empty collection adds nothing */
	public void a(Collection<a_2> animations) {
		List<Animator> all = new ArrayList<Animator>();
		for (a_2 animation : animations) {
			all.add(animation.animator);
		}
		set.playTogether(all);
	}

	/** setDuration(long) */
	public d c(long duration) {
		set.setDuration(duration);
		return this;
	}
}
