/*
 * Checks the two interpolators the animations use: the spring's overshoot and its on/off switch,
 * and the power curves of both ease directions.
 */
package info.wellavan.launcher7.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The curves the tiles animate by: the spring of a tile shown, and the ease of a contact's name rolling in. */
public class InterpolatorTest {

    @Test
    public void springSwingsPastItsRestAndSettlesOnIt() {
        DecelerateInterpolator2 spring = new DecelerateInterpolator2(4.0f, true);
        DecelerateInterpolator2 plain = new DecelerateInterpolator2(4.0f, false);
        assertEquals(0f, spring.getInterpolation(0f), 1e-6f);
        // A value above 1 halfway through means the spring overshoots its end before settling back
        // to 1 at t = 1.
        assertTrue(spring.getInterpolation(0.5f) > 1.01f);
        assertEquals(1f, spring.getInterpolation(1f), 1e-6f);
        // With the spring flag false the curve never goes above 1 at any step of 0.05.
        for (float t = 0f; t <= 1f; t += 0.05f) {
            assertTrue(plain.getInterpolation(t) <= 1f);
        }
        // Clearing enabled makes the interpolator return its input, so 0.3 maps to 0.3.
        plain.enabled = false;
        assertEquals(0.3f, plain.getInterpolation(0.3f), 1e-6f);
    }

    @Test
    public void easeOutLeadsAndEaseInLags() {
        EaseInterpolator out = new EaseInterpolator(6.0f, EaseType.EaseOut);
        EaseInterpolator in = new EaseInterpolator(EaseType.EaseIn);
        // EaseOut with power 6 at 0.25 gives 1 - 0.75^6, about 0.822, well ahead of linear.
        assertEquals(1f - (float) Math.pow(0.75, 6), out.ease(0.25f), 1e-6f);
        // The EaseIn built without a power gives 0.0625 at 0.25, which is 0.25 squared, so it lags
        // behind linear.
        assertEquals(0.0625f, in.interpolate(0.25f), 1e-6f);
        assertEquals(1f, out.ease(1f), 1e-6f);
        assertEquals(0f, in.ease(0f), 1e-6f);
    }
}
