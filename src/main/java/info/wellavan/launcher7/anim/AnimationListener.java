package info.wellavan.launcher7.anim;

import android.animation.Animator;

/**
 * Animator listener that does nothing on start, end, cancel and repeat; subclasses override the
 * callbacks they need (mostly onAnimationEnd).
 */
public abstract class AnimationListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	/**
	 * Called when there was nothing to animate: the work of the end callback is done at once.
	 */
	public void onAnimationsDone(Animator animation) {
		onAnimationEnd(animation);
	}
}
