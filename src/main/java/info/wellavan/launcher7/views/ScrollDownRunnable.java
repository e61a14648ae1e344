package info.wellavan.launcher7.views;

/**
 * Keeps scrolling the tiles down while a dragged tile is held at the bottom edge.
 */
class ScrollDownRunnable implements Runnable {
	final RealViewSwitcher switcher;

	ScrollDownRunnable(RealViewSwitcher realViewSwitcher) {
		this.switcher = realViewSwitcher;
	}

	@Override
	public void run() {
		switcher.mainScreen.scrollDown();
		switcher.mainScreen.postInvalidate();
		if (switcher.touchState == RealViewSwitcher.TouchModes.TILE_DRAGGING
				&& switcher.downY > switcher.mainScreen.getHeight() - 48 * LauncherState.textScale / 1.5f) {
			switcher.postDelayed(switcher.scrollDownRunnable, 500);
		}
	}
}
