package com.taltelio.android.wp7ui.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fling of the pivot and the status bar's swipe: a pointer moving at a known speed gives that velocity. */
@RunWith(RobolectricTestRunner.class)
public class VelocityTrackerTest {
    @Test
    public void steadyMotionGivesItsSpeed() {
        VelocityTracker tracker = VelocityTracker.obtain();
        // 2 px per ms to the right and 1 px per ms up, sampled every 10 ms
        for (int t = 0; t <= 80; t += 10) {
            int action = t == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(0, t, action, 100 + 2 * t, 500 - t, 0);
            tracker.addMovement(e);
            e.recycle();
        }
        tracker.computeCurrentVelocity(1000);
        assertEquals(2000f, tracker.getXVelocity(), 1f);
        assertEquals(-1000f, tracker.getYVelocity(), 1f);
        tracker.computeCurrentVelocity(1000, 500f);
        assertEquals(500f, tracker.getXVelocity(), 0.01f);
        assertEquals(-500f, tracker.getYVelocity(), 0.01f);
        tracker.recycle();
    }
}
