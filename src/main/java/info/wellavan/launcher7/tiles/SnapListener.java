/*
 * Settles the cube after a drag, copying the animated value into angle truncated to whole degrees.
 * A value below 0 or above 90 is brought back into range, and faceIndex steps once by the wrapped
 * flag, which settleRotation clears before each settle.
 */
package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class SnapListener implements ValueAnimator.AnimatorUpdateListener {
	final CubeView cube;
	SnapListener(CubeView cube) {
		this.cube = cube;
		
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		cube.angle = (((Float)animation.getAnimatedValue()).intValue());
		
		if(cube.angle < 0) {
			cube.angle += 90f;
			if(!cube.wrapped) {
				cube.wrapped = true;
				cube.faceIndex += 1;
				if(cube.faceIndex > 3) {
					cube.faceIndex -= 4;
				}
			}
		} else if (cube.angle > 90) {
			cube.angle -= 90f;
			if(!cube.wrapped) {
				cube.wrapped = true;
				cube.faceIndex -= 1;
				if(cube.faceIndex < 0) {
					cube.faceIndex += 4;
				}
			}
		}
		
		
		// Make sure we redraw things.		
		cube.view.postInvalidate();
	}
}
