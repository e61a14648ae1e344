/*
 * Runs after the long-press timeout queued by PressTimerTask. If no tile is being dragged and the
 * last touch point still hits the same draggedTile on screen 0, it taps that tile and ends the
 * touch. It always clears longPressRunnable so that a later check can be queued.
 */
package info.wellavan.launcher7.views;

import android.util.Log;

import info.wellavan.launcher7.tiles.Tile;

final class LongPressTask implements Runnable {
	final LandscapeViewSwitcher switcher;

	LongPressTask(LandscapeViewSwitcher landscapeViewSwitcher) {
		this.switcher = landscapeViewSwitcher;
	}

	@Override
	public void run() {
		Log.i("gllauncher", "check long press activated");

		if (switcher.tileView.draggedTile == null) {
			Tile tile = switcher.tileView.tileAtPoint(switcher.lastTouchX, switcher.lastTouchY);
			if (tile != null
					&& tile == switcher.draggedTile 
					&& switcher.currentScreen == 0) {
				tile.onTap(switcher.lastTouchX, switcher.lastTouchY);
				switcher.touchMode = LandscapeViewSwitcher.NONE;
			}
		} else {
			switcher.touchMode = LandscapeViewSwitcher.NONE;
		}
		switcher.longPressRunnable = null;
	}
}
