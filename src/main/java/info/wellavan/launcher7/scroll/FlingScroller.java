package info.wellavan.launcher7.scroll;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that also answers the start screen's questions: isScrolling is true once the scroll
 * has come to rest (callers catch up with a moving scroll when it is false), isFlinging while a
 * fling runs, getCurrentPosition the vertical position.
 */
public class FlingScroller extends Scroller {
	private boolean flinging;

	public FlingScroller(Context context) {
		super(context);
	}

	public FlingScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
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
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		flinging = true;
		super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}
}
