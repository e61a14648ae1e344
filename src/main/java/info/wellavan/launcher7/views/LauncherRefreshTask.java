/*
 * Asks the switcher's Context to reload if enabled; that Context must implement DbBindListener, or
 * the cast throws ClassCastException.
 */
package info.wellavan.launcher7.views;

import info.wellavan.launcher7.database.DbBindListener;

class LauncherRefreshTask implements Runnable {
	final LandscapeViewSwitcher switcher;

	LauncherRefreshTask(LandscapeViewSwitcher landscapeViewSwitcher) {
		this.switcher = landscapeViewSwitcher;
	}

	@Override
	public void run() {
		((DbBindListener) switcher.getContext()).reloadIfEnabled();
	}
}
