/*
 * Builds a three-page pivot with tab ids 10, 20 and 30 and records every id the change listener
 * reports. The tests drive the pivot with paging calls, synthetic drags and a direct snap, then
 * check the index, the tab id and the recorded ids. settledScroll reads the pager's scroll after
 * its animation by moving the clock forward and calling computeScroll once.
 */
package com.taltelio.android.wp7ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pivot: paging wraps round the ends, and a drag snaps to the page it ends nearest. */
@RunWith(RobolectricTestRunner.class)
public class WPPivotControlTest {
    private WPPivotControl pivot;
    private final List<Integer> changes = new ArrayList<Integer>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pivot = new WPPivotControl(activity);
        for (int i = 0; i < 3; i++) pivot.addView(new FrameLayout(activity));
        // The pivot is built in code, not inflated, so onFinishInflate is called by hand here,
        // after the three pages are added and before the tabs are set.
        pivot.onFinishInflate();
        pivot.setTabs(new int[] {10, 20, 30}, new String[] {"one", "two", "three"});
        pivot.setOnTabChangeListener(new WPPivotControl$OnTabChangeListener() {
            public void onTabChange(int tabId) {
                changes.add(tabId);
            }
        });
        activity.setContentView(pivot);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The pager's scroll once its animation has run. */
    private int settledScroll() {
        // Moves the clock 1 s so that the single computeScroll call finds the animation over and
        // applies the final x.
        SystemClock.sleep(1000);
        View pager = (View) pivot.getCurrentTabView().getParent();
        pager.computeScroll();
        return pager.getScrollX();
    }

    private void drag(float from, float to) {
        long t = SystemClock.uptimeMillis();
        pivot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 100, 0));
        // Goes half way, then to the end, then lifts, 500 ms apart each time. The drag is slow, so
        // where it ends decides the page.
        pivot.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, (from + to) / 2, 100, 0));
        pivot.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, to, 100, 0));
        pivot.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, to, 100, 0));
    }

    @Test
    public void pagingWrapsAroundTheEnds() {
        // Scrolling left from page 0 wraps to page 2 (id 30), and scrolling right from there wraps
        // back to 0 (id 10). Both changes are recorded in order.
        pivot.scrollLeft();
        assertEquals(2, pivot.getCurrentIndex());
        assertEquals(30, pivot.getCurrentTab());
        pivot.scrollRight();
        assertEquals(0, pivot.getCurrentIndex());
        assertEquals(10, pivot.getCurrentTab());
        assertEquals(0, settledScroll());
        assertEquals("[30, 10]", changes.toString());
    }

    @Test
    public void dragSnapsToTheNearestPage() {
        int width = pivot.getWidth();
        // Moving from 0.9 to 0.3 of the width is 0.6 of a page, more than half, so the pivot
        // settles on page 1 with the scroll at one width.
        drag(width * 0.9f, width * 0.3f);
        assertEquals(1, pivot.getCurrentIndex());
        assertEquals(width, settledScroll());
        // A move of 0.1 of a page stays on page 1 and records no second change.
        drag(width * 0.5f, width * 0.4f);
        assertEquals(1, pivot.getCurrentIndex());
        assertEquals(width, settledScroll());
        assertEquals("[20]", changes.toString());
    }

    @Test
    public void aTabSnappedInFromTheRightSlidesBackOnePage() {
        WPPivotView pager = (WPPivotView) pivot.getCurrentTabView().getParent();
        // IN_RIGHT starts the scroller at three widths, one page right of tab 2's two widths, so
        // the tab slides back one page over mTranslateDuration.
        pager.snapToTab(2, WPPivotView.IN_RIGHT);
        assertEquals(3 * pivot.getWidth(), pager.getScroller().getStartX());
        assertEquals(WPPivotView.mTranslateDuration, pager.getScroller().getDuration());
    }
}
