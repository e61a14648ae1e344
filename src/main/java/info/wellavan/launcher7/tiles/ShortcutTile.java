/*
 * A one-column, one-row tile that adds no behaviour to BaseTile. Its three constructors pass their
 * arguments straight through, differing only in whether a view is supplied and whether the
 * background is a colour or a bitmap.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.TestView;

/**
 * An app or shortcut tile (kind 5): the plain 1x1 tile.
 */
public class ShortcutTile extends BaseTile {

	public ShortcutTile(int col, int row, int id, int color, String text, String packageName, String fileName, String shortcutUri, int pendingState) {
		super(col, row, id, color, text, packageName, fileName, shortcutUri, pendingState);
	}

	public ShortcutTile(TestView view, int col, int row, int id, int color, String text, String packageName, String fileName, String shortcutUri, int pendingState) {
		super(view, col, row, id, color, text, packageName, fileName, shortcutUri, pendingState);
	}
	
	/**
	 * The bitmap form passes its fifth string, here named className, in the same position where
	 * the other constructors pass fileName.
	 */
	public ShortcutTile(TestView view, int col, int row, int id, Bitmap backgroundBitmap, String text, String packageName, String className, String shortcutUri, int pendingState) {
		super(view, col, row, id, backgroundBitmap, text, packageName, className, shortcutUri, pendingState);
	}
}
