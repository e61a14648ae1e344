package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.TestView;

/**
 * The phone tile (kind 1)
 */
public class PhoneTile extends ShortcutTile {

	public PhoneTile(int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	public PhoneTile(TestView view, int id, int x, int y, Bitmap image, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, image, title, activity, pkg, iconUri, type);
	}

	public PhoneTile(TestView view, int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	/**
	 * Shows the number of missed calls as the tile's counter; the icon is rebuilt on the next draw.
	 */
	public void setCount(int count) {
		if (pendingState != count) {
			pendingState = count;
			recycleIconAndNull();
		}
	}
}
