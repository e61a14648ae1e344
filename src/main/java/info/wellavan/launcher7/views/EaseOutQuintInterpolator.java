/*
 * Maps t to (t-1)^5+1, so 0 gives 0 and 1 gives 1, fast at first and slowing toward the end.
 */
package info.wellavan.launcher7.views;

import android.view.animation.Interpolator;

class EaseOutQuintInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1;
    }
}
