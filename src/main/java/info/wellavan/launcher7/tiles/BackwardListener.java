package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

/**
 * Copies the value from animation.i() into angle. wrappedRight, reset in rotateFaceOut, limits the
 * face step to once.
 */
class BackwardListener implements ad
	{
		final CubeView cube;
		
		BackwardListener(CubeView cube)
		{
			this.cube = cube;			
		}
		
		@Override
		public void a(w animation)
		{
			cube.angle = (Float)animation.i();
			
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
