/*
 * Routes scroll queries and start calls for TestView either to a touch scroller or to a fling
 * scroller. The choice follows view.useTouchScroller, which is read on every call. Both main
 * scrollers share one DecelerateInterpolator2 configuration, built with 6f and enabled. Because
 * the flag is read each time, changing it during a scroll sends later calls to the other scroller,
 * which does not hold the running scroll. startFlingTo and startTouchFling each always drive one
 * fixed scroller, whatever the flag says.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.widget.Scroller;

/**
* Scroll controller for TestView.
*/
class ScrollController {
    final TestView view;
    private info.wellavan.launcher7.scroll.TouchScroller touchScroller;
    private info.wellavan.launcher7.scroll.FlingScroller flingScroller;
    private info.wellavan.launcher7.scroll.TouchScroller secondaryScroller;
    private info.wellavan.launcher7.anim.DecelerateInterpolator2 config;
    private Scroller scroller;

    public ScrollController(TestView view, Context context) {
        this.view = view;
        config = new info.wellavan.launcher7.anim.DecelerateInterpolator2(6f);
        config.enabled = true;
        touchScroller = new info.wellavan.launcher7.scroll.TouchScroller(context,
                config, view.touchScrollOption);
        flingScroller = new info.wellavan.launcher7.scroll.FlingScroller(context,
                config);
        secondaryScroller = new info.wellavan.launcher7.scroll.TouchScroller(
                context, view.touchScrollOption);
        scroller = new Scroller(context);
    }

    /**
     * As long as useTouchScroller does not change, the query methods read the same scroller that
     * the last start call drove.
     */
    public boolean isScrolling() {
        return view.useTouchScroller ?
        touchScroller.isScrolling() : flingScroller.isScrolling();
    }

    public boolean isFlinging() {
        return view.useTouchScroller ?
        touchScroller.isFlinging() : flingScroller.isFlinging();
    }

    public boolean computeScrollOffset() {
        return view.useTouchScroller ?
        touchScroller.computeScrollOffset() : flingScroller.computeScrollOffset();
    }

    public int getCurrentPosition() {
        return view.useTouchScroller ?
        touchScroller.getCurrentPosition() : flingScroller.getCurrentPosition();
    }

    public void stopScroll() {
        if (view.useTouchScroller) {
            touchScroller.stopScroll();
        } else {
            flingScroller.stopScroll();
        }
    }

    public void startScroll(int from, int to, int dx, int dy) {
        if (view.useTouchScroller) {
            touchScroller.startScroll(from, to, dx, dy);
        } else {
            flingScroller.startScroll(from, to, dx, dy);
        }
    }

    /**
     * Despite its name, this passes the velocities and maxOverX to the selected scroller's
     * five-argument startScroll rather than to a fling method.
     */
    public void startFling(int from, int to, int velX, int velY, int maxOverX) {
        if (view.useTouchScroller) {
            touchScroller.startScroll(from, to, velX, velY, maxOverX);
        } else {
            flingScroller.startScroll(from, to, velX, velY, maxOverX);
        }
    }

    /**
     * Always drives flingScroller, whatever the flag says. If useTouchScroller is set, later
     * isScrolling and computeScrollOffset calls read touchScroller instead of this fling.
     */
    public void startFlingTo(int from, int to, int expDx, int expDy,
            int minx, int maxx, int miny, int maxy) {
        flingScroller.fling(from, to, expDx, expDy, minx, maxx, miny, maxy);
    }

    /**
     * Always drives touchScroller, whatever the flag says; it is the mirror case of startFlingTo.
     */
    public void startTouchFling(int from, int over, int velX,
            int velY, int minx, int maxx, int miny, int maxy, int onx,
            int ony) {
        touchScroller.fling(from, over, velX, velY, minx, maxx, miny,
                maxy, onx, ony);
    }

    public void startScrollWithDuration(int from, int to, int dx,
            int dy, int durationMS) {
        if (view.useTouchScroller) {
            touchScroller
                    .startScroll(from, to, dx, dy, durationMS);
        } else {
            flingScroller
                    .startScroll(from, to, dx, dy, durationMS);
        }
    }
}
