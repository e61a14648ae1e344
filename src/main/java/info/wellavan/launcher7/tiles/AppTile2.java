package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.TestView;

/**
 * The messaging tile (kind 2)
 */
public class AppTile2 extends ShortcutTile {

	public AppTile2(int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	public AppTile2(TestView view, int id, int x, int y, Bitmap image, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, image, title, activity, pkg, iconUri, type);
	}

	public AppTile2(TestView view, int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	/**
	 * Shows the number of unread messages as the tile's counter; the icon is rebuilt on the next draw.
	 */
	public void setCount(int count) {
		if (pendingState != count) {
			pendingState = count;
			recycleIconAndNull();
		}
	}
}
