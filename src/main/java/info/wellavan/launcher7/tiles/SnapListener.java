package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

/**
 * Copies the animated value, truncated to whole degrees, into angle. wrapped, reset in
 * settleRotation, lets faceIndex step only once per snap.
 */
class SnapListener implements ad {
	final CubeView cube;
	SnapListener(CubeView iEngine) {
		this.cube = iEngine;
		
	}
	@Override
	public void a(w animation) {
		cube.angle = (((Float)animation.i()).intValue());
		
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
