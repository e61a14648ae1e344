/*
 * Second half of a page change in HorizontalPager: detaches the old page, attaches the target,
 * stores it as pendingScreen clamped to the page range, and starts the closing 500 ms slide that
 * computeScroll completes.
 */
package info.wellavan.launcher7.views;

import android.util.Log;

class SwapScreenTask implements Runnable {
	final HorizontalPager owner;
	private final int screen;
	private final int direction;

	SwapScreenTask(HorizontalPager pager, int screen, int direction) {
		this.owner = pager;
		this.screen = screen;
		this.direction = direction;
	}

	@Override
	public void run() {
		owner.removeView(owner.currentView);

		owner.currentView = owner.pages.get(screen);

		owner.addView(owner.currentView);

		
		Log.i("gllauncher", "swappaging from screen " + owner.currentScreen + " to " + screen);
		
		owner.pendingScreen = Math.max(0, Math.min(screen, owner.pages.size() - 1));
		
		// Staying on the same page glides from the drag offset back to 0 and resets the title
		// scroll.
		if (owner.pendingScreen == owner.currentScreen) {
            owner.scroller.startScroll(owner.getScrollX(), 0, -owner.getScrollX(),
                    0, 500);
            owner.titleControl.resetScroll();
        } else {
            // A forward move starts the new page one width to the right of its place, at scrollX
            // -width, and slides it left to 0; a backward move starts it one width to the left.
            if (direction > 0) {
                owner.scroller.startScroll(-owner.getWidth(), 0, owner.getWidth(),
                        0, 500);
            } else {
                owner.scroller.startScroll(owner.getWidth(), 0, -owner.getWidth(),
                        0, 500);
            }
        }
		
			owner.invalidate();
	}
}
