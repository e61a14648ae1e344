package info.wellavan.launcher7.tiles;

import android.animation.Animator;

/**
 * Only onAnimationEnd acts, clearing the owner's animating flag; the other callbacks are empty.
 */
class TransitBusyResetListener implements Animator.AnimatorListener {
	final CubeView owner;
	
	TransitBusyResetListener(CubeView v) {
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
