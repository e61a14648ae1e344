package info.wellavan.launcher7.views;

/**
 * Keeps scrolling the tiles up while a dragged tile is held at the top edge.
 */
class ScrollUpRunnable implements Runnable {
	final RealViewSwitcher switcher;

	ScrollUpRunnable(RealViewSwitcher realViewSwitcher) {
		this.switcher = realViewSwitcher;
	}

	@Override
	public void run() {
		switcher.mainScreen.scrollUp();
		switcher.mainScreen.postInvalidate();
		if (switcher.touchState == RealViewSwitcher.TouchModes.TILE_DRAGGING && switcher.downY < 48 * LauncherState.textScale / 1.5f) {
			switcher.postDelayed(switcher.scrollUpRunnable, 500);
		}
	}
}
