package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

/**
 * Past 90 the angle folds back, e.g. 120 becomes 30. faceIndex drops once, guarded by wrappedLeft,
 * which rotateHalfTurn resets.
 */
class HalfTurnListener implements ad
	{
		final CubeView cube;
		
		HalfTurnListener(CubeView cube)
		{
			this.cube = cube;			
		}
		
		@Override
		public void a(w animation)
		{
			cube.angle = (Float)animation.i();
			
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
