package info.wellavan.launcher7.views;

import info.wellavan.launcher7.database.DbBindListener;

/**
 * Posted shortly after the switcher comes back to the start screen.
 */
class SettleRunnable implements Runnable {
	final RealViewSwitcher switcher;

	SettleRunnable(RealViewSwitcher realViewSwitcher) {
		this.switcher = realViewSwitcher;
	}

	@Override
	public void run() {
		((DbBindListener) switcher.getContext()).reloadIfEnabled();
	}
}
