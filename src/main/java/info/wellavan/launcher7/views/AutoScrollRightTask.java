package info.wellavan.launcher7.views;

class AutoScrollRightTask implements Runnable {
	final LandscapeViewSwitcher switcher;

	AutoScrollRightTask(LandscapeViewSwitcher landscapeViewSwitcher) {
		this.switcher = landscapeViewSwitcher;
	}

	@Override
	public void run() {
		switcher.tileView.scrollDown();
		switcher.tileView.postInvalidate();
		// While touchMode stays DRAG and the touch is within 48 scaled px of the bottom,
		// rightEdgeRunnable is posted again after 500 ms.
		if (switcher.touchMode == LandscapeViewSwitcher.DRAG) {
			if (switcher.lastTouchY > switcher.tileView.getHeight() - 48 * LauncherState.textScale / 1.5f) {
				switcher.postDelayed(switcher.rightEdgeRunnable, 500);
			}
		}
	}
}
