package info.wellavan.launcher7.views;

class AutoScrollLeftTask implements Runnable {
	final LandscapeViewSwitcher switcher;

	AutoScrollLeftTask(LandscapeViewSwitcher landscapeViewSwitcher) {
		this.switcher = landscapeViewSwitcher;
	}

	@Override
	public void run() {
		switcher.tileView.scrollUp();
		switcher.tileView.postInvalidate();

		// While touchMode stays DRAG and the touch is within 48 scaled px of the top,
		// leftEdgeRunnable is posted again after 500 ms.
		if (switcher.touchMode == LandscapeViewSwitcher.DRAG) {
			if (switcher.lastTouchY < 48 * LauncherState.textScale / 1.5f) {
				switcher.postDelayed(switcher.leftEdgeRunnable, 500);

			}

		}
	}
}
