package com.taltelio.android.wp7ui.statusbar;

/**
 * Charging animation step of a BatteryView: the fill grows by ten percent each time and starts
 * again at the real level once full. onDraw posts it again while charging.
 */
final class RefreshTask implements Runnable {

	final BatteryView view;

	RefreshTask(final BatteryView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.displayPercent = (view.displayPercent >= 100) ?
				view.percent : Math.min(100, view.displayPercent + 10);
		view.invalidate();
	}
}
