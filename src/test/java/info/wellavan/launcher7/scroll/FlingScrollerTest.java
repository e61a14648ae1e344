/*
 * Drives FlingScroller on the real clock. A one-second scroll is started and sampled halfway, then
 * stopScroll is called. The test checks that a later computeScrollOffset, once the original second
 * has elapsed, reports the same position and the at-rest answer.
 */
package info.wellavan.launcher7.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start screen scrolls by the scroller's answers: isScrolling means "at rest", and a stop holds the place reached. */
@RunWith(RobolectricTestRunner.class)
public class FlingScrollerTest {

    @Test
    public void stopHoldsThePositionReached() {
        FlingScroller scroller = new FlingScroller(RuntimeEnvironment.getApplication());
        assertTrue(scroller.isScrolling());
        // The bounds checked below show a scroll from 100 that covers 1000 over 1000 ms. After 500
        // ms the position must lie strictly between 100 and 1100.
        scroller.startScroll(0, 100, 0, 1000, 1000);
        assertFalse(scroller.isScrolling());
        SystemClock.sleep(500);
        scroller.computeScrollOffset();
        int reached = scroller.getCurrentPosition();
        assertTrue(reached > 100 && reached < 1100);
        scroller.stopScroll();
        // By now the full original duration has passed, so an unmoved position shows that the stop
        // held.
        SystemClock.sleep(500);
        scroller.computeScrollOffset();
        assertTrue(scroller.isScrolling());
        assertEquals(reached, scroller.getCurrentPosition());
    }
}
