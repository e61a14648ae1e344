package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

/**
 * Copies the value from animation.getAnimatedValue() into angle. wrappedBack, reset in
 * rotateFaceIn, limits the face step to once.
 */
class ForwardListener implements ValueAnimator.AnimatorUpdateListener
	{
		final CubeView cube;
		
		ForwardListener(CubeView cube)
		{
			this.cube = cube;			
		}
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation)
		{
			cube.angle = (Float)animation.getAnimatedValue();
			
			if(cube.angle < 0) {
				cube.angle += 90f;
				if(!cube.wrappedBack) {
					cube.wrappedBack = true;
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
