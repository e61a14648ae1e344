/*
 * Drives the 0→180 half turn. Past 90 it takes 90 off the angle, and on the first such frame
 * lowers faceIndex by one. wrappedLeft keeps that step to once per turn, and rotateHalfTurn clears
 * it before each turn.
 */
package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class HalfTurnListener implements ValueAnimator.AnimatorUpdateListener
	{
		final CubeView cube;
		
		HalfTurnListener(CubeView cube)
		{
			this.cube = cube;			
		}
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			cube.angle = (Float)animation.getAnimatedValue();
			
			if(cube.angle > 90) {
				cube.angle -= 90f;
				if(!cube.wrappedLeft) {
					cube.wrappedLeft = true;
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
