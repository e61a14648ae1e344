package info.wellavan.launcher7.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * OverScroller (it may run past the ends and spring back) that answers the start screen's
 * questions as FlingScroller does; the option is the flywheel (a new fling adds to a running one).
 */
public class TouchScroller extends OverScroller {
	private boolean flinging;

	public TouchScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, flywheel);
	}

	public TouchScroller(Context context, boolean flywheel) {
		this(context, null, flywheel);
	}

	public boolean isScrolling() {
		return isFinished();
	}

	public boolean isFlinging() {
		return flinging && !isFinished();
	}

	public int getCurrentPosition() {
		return getCurrY();
	}

	public void stopScroll() {
		forceFinished(true);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		flinging = false;
		super.startScroll(startX, startY, dx, dy, duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		flinging = false;
		super.startScroll(startX, startY, dx, dy);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY) {
		flinging = true;
		super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
	}
}
