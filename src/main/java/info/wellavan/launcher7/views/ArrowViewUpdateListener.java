/*
 * Copies each animation frame's value into the arrow view's rotation and requests a redraw.
 * postInvalidate also works when called off the UI thread.
 */
package info.wellavan.launcher7.views;

class ArrowViewUpdateListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

	final ArrowView arrowView;
	
	ArrowViewUpdateListener(ArrowView arrowView) {
		this.arrowView = arrowView;
	}

	@Override
	public void onAnimationUpdate(android.animation.ValueAnimator animation) {
		arrowView.rotation = (Float) animation.getAnimatedValue();
		arrowView.postInvalidate();
		
	}
	
}
