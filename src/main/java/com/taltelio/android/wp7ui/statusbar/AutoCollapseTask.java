package com.taltelio.android.wp7ui.statusbar;

/**
 * Raises the dropped items of a StatusBarView once the drop duration has passed.
 */
final class AutoCollapseTask implements Runnable {

	final StatusBarView statusBar;

	AutoCollapseTask(final StatusBarView statusBar) {
		this.statusBar = statusBar;
	}

	@Override
	public void run() {
		statusBar.collapse();
	}
}
