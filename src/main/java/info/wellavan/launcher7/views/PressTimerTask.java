/*
 * When run while a press is still TAPPED, records the tile under the last touch point as the
 * switcher's draggedTile and queues a LongPressTask for the platform long-press timeout.
 */
package info.wellavan.launcher7.views;

import android.view.ViewConfiguration;

import info.wellavan.launcher7.tiles.Tile;

final class PressTimerTask implements Runnable {
	final LandscapeViewSwitcher switcher;

	PressTimerTask(LandscapeViewSwitcher landscapeViewSwitcher) {
		this.switcher = landscapeViewSwitcher;
	}

	@Override
	public void run() {
		// Acts only from TAPPED. Over a tile it becomes CANCELED and schedules the long-press check;
		// elsewhere it becomes MOVED.
		if (switcher.touchMode == LandscapeViewSwitcher.TAPPED) {
			switcher.touchMode = LandscapeViewSwitcher.CANCELED;

			Tile tile = switcher.tileView.tileAtPoint(switcher.lastTouchX, switcher.lastTouchY);
			if (tile != null) {
				switcher.draggedTile = tile;

				// Only one check is queued at a time, and none while the tile view already drags a
				// tile; LongPressTask clears longPressRunnable when it runs.
				if (switcher.tileView.draggedTile == null
						&& switcher.longPressRunnable == null) {
					switcher.longPressRunnable = new LongPressTask(switcher);
					switcher.postDelayed(switcher.longPressRunnable,
							ViewConfiguration.getLongPressTimeout());
				}
			} else {
				switcher.touchMode = LandscapeViewSwitcher.MOVED;
				// Clearing draggedTile makes any pending LongPressTask's same-tile test fail.
				switcher.draggedTile = null;
			}
		}
	}
}
