package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

/**
 * Copies the value from animation.getAnimatedValue() into angle. wrappedRight, reset in
 * rotateFaceOut, limits the face step to once.
 */
class BackwardListener implements ValueAnimator.AnimatorUpdateListener
	{
		final CubeView cube;
		
		BackwardListener(CubeView cube)
		{
			this.cube = cube;			
		}
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			cube.angle = (Float)animation.getAnimatedValue();
			
			if(cube.angle < 0) {
				cube.angle += 90f;
				if(!cube.wrappedRight) {
					cube.wrappedRight = true;
					cube.faceIndex += 1;
					if(cube.faceIndex > 3) {
						cube.faceIndex -= 4;
					}
				}
			}
			
			// Make sure we redraw things.		
			cube.view.postInvalidate();
		}
	}
