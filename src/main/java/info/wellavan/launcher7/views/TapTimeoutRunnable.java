package info.wellavan.launcher7.views;

import android.view.ViewConfiguration;

import info.wellavan.launcher7.tiles.Tile;

/**
 * After the tap timeout a touch that is still a possible tap starts waiting for a drag; over a tile
 * it also schedules the long-press check.
 */
final class TapTimeoutRunnable implements Runnable {
	final RealViewSwitcher switcher;

	TapTimeoutRunnable(RealViewSwitcher realViewSwitcher) {
		this.switcher = realViewSwitcher;
	}

	@Override
	public void run() {
		if (switcher.touchState == RealViewSwitcher.TouchModes.POSSIBLE_START_OF_TOUCH) {
			Tile tile = switcher.mainScreen.tileAtPoint(switcher.downX, switcher.downY);
			if (tile != null) {
				switcher.touchState = RealViewSwitcher.TouchModes.TILE_DRAGGING_WAITING;
				switcher.pressedItem = tile;
				if (switcher.mainScreen.draggedTile == null && switcher.longPressRunnable == null) {
					switcher.longPressRunnable = new LongPressRunnable(switcher);
					switcher.postDelayed(switcher.longPressRunnable, ViewConfiguration.getLongPressTimeout());
				}
			} else {
				switcher.touchState = RealViewSwitcher.TouchModes.TILE_DRAGGING_WAITING_2;
				switcher.pressedItem = null;
			}
		}
	}
}
