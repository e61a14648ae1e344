/*
 * Back-ease-out curve. With u = t - 1 it returns u²((s+1)u + s) + 1, which is 0 at input 0 and 1
 * at input 1, and overshoots past 1 in between when tension s is positive.
 */
package info.wellavan.launcher7.views;

import android.view.animation.Interpolator;

class OvershootInterpolator implements Interpolator {

	private float tension = (float) 1.3;

	public OvershootInterpolator() {
	}

	public void setOvershoot(int i) {
		// Larger i gives smaller tension: i = 2 gives 0.65, and zero or a negative value restores
		// 1.3.
		tension = (i > 0) ? 1.3f / i : (float) 1.3;
	}

	public void disableOvershoot() {
		// Zero tension leaves the plain cubic u³ + 1, which eases out with no overshoot.
		tension = 0;
	}

	@Override
	public float getInterpolation(float t) {
		// _b(t,b,c,d) = c*((t=t/d-1)*t*((s+1)*t + s) + 1) + b
		t = t - 1.0f;
		return (t * t * ((tension + 1) * t + tension) + 1.0f);
	}

}
