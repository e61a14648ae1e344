package info.wellavan.launcher7.tiles;

import android.animation.Animator;

/**
 * Resets the owner's drag direction and busy flag in onAnimationEnd; the other callbacks do
 * nothing.
 */
class LayoutResetListener implements Animator.AnimatorListener {
	final CubeView owner;
	
	LayoutResetListener(CubeView v) {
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
		owner.dragState=Direction.None;
		owner.animating=false;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
		
	}

}
