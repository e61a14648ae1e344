package info.wellavan.launcher7.views;

import info.wellavan.launcher7.tiles.Tile;

/**
 * On the start screen, a finger still resting on the tile it went down on selects that tile.
 */
final class LongPressRunnable implements Runnable {
	final RealViewSwitcher switcher;

	LongPressRunnable(RealViewSwitcher realViewSwitcher) {
		this.switcher = realViewSwitcher;
	}

	@Override
	public void run() {
		if (switcher.mainScreen.draggedTile == null) {
			Tile tile = switcher.mainScreen.tileAtPoint(switcher.downX, switcher.downY);
			if (tile != null && tile == switcher.pressedItem && switcher.currentScreen == 0) {
				tile.onTap(switcher.downX, switcher.downY);
				switcher.touchState = RealViewSwitcher.TouchModes.IDLE;
			}
		} else {
			switcher.touchState = RealViewSwitcher.TouchModes.IDLE;
		}
		switcher.longPressRunnable = null;
	}
}
