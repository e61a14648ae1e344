/*
 * The Gmail tile is a shortcut tile whose three constructors hand every argument straight to
 * ShortcutTile; only the kind of tile differs.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.TestView;

/**
 * The Gmail tile (kind 8): a 1x1 tile that launches Gmail.
 */
public class GmailTile extends ShortcutTile {

	/**
	 * This constructor and the last one pass 0 in the place where the second passes an image
	 * Bitmap.
	 */
	public GmailTile(int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(id, x, y, 0, title, activity, pkg, iconUri, type);
	}

	public GmailTile(TestView view, int id, int x, int y, Bitmap image, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, image, title, activity, pkg, iconUri, type);
	}

	public GmailTile(TestView view, int id, int x, int y, String title, String activity, String pkg, String iconUri, int type) {
		super(view, id, x, y, 0, title, activity, pkg, iconUri, type);
	}
}
