/*
 * Animator listener tied to one CubeView, with no per-animation state; Android animators also call
 * onAnimationEnd after onAnimationCancel, so a cancelled animation clears the flag too.
 */
package info.wellavan.launcher7.tiles;

import android.animation.Animator;

/**
 * Only onAnimationEnd does anything: it clears the owner's animating flag.
 */
class BusyFlagResetListener implements Animator.AnimatorListener {
	final CubeView owner;
	
	BusyFlagResetListener(CubeView v) {
		owner=v;
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.animating=false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

}
