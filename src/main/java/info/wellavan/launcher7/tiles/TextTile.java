/*
 * Draws a tile as a solid color square with its title in the bottom-left corner. An optional
 * image, whose URI is held in shortcutLabel, is stretched across the whole tile under the title.
 * The image comes through the base class's cached loader keyed by tileId, and the tile spans one
 * column.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;

public class TextTile extends ShortcutTile {

	private Paint textPaint;

	public TextTile(int id, int positionX, int positionY, String title, String packageName, String activityName, String action, int tileColor) {
		super(id, positionX, positionY, 0, title, packageName, activityName, action, tileColor);
		textPaint = createPaint();
	}

	public TextTile(TestView view, int id, int positionX, int positionY, String title, String packageName, String activityName, String action, int tileColor) {
		super(view, id, positionX, positionY, 0, title, packageName, activityName, action, tileColor);
		textPaint = createPaint();
	}
	
	@Override
	protected Bitmap buildIcon() {
		// Creates a square bitmap of tileSize on each side, through BitmapUtil, with this tile
		// passed along.
		Bitmap b = BitmapUtil.createBitmapSafe(tileSize, tileSize, Bitmap.Config.ARGB_8888, this);
		
		Canvas tempCanvas = new Canvas(b);
		
		if (shortcutLabel != null) {
			// Loads through the cache, so later builds read tile_<id>.png instead of the source.
			Bitmap aa = loadFromUri(view.getContext(), Uri.parse(shortcutLabel), tileId);
			if (aa != null) {
				tempCanvas.drawColor(tileColor);
				tempCanvas.drawBitmap(aa, new Rect(0, 0, aa.getWidth(), aa.getHeight()), new Rect(0, 0, tileSize, tileSize), textPaint);
				// Recycles the loaded image right after it is drawn, so it cannot be reused.
				BitmapUtil.recycleBitmap(aa);
			} else {
				tempCanvas.drawColor(tileColor);
			}
		} else {
			tempCanvas.drawColor(tileColor);
		}
		
		// This size is always replaced below by 20 or 22 dp.
		textPaint.setTextSize(dp(24));
		// setFlags replaces every flag on the paint with anti-aliasing alone.
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		if (view.largeTiles) {
			textPaint.setTextSize(dp(20));
		} else {
			textPaint.setTextSize(dp(22));
		}
		// Puts the baseline 8 px above the bottom and 8 px in from the left.
		tempCanvas.drawText(title, 8, tileSize - 8, textPaint);
		
		return b;
	}

	@Override
	public int getItemSize() {
		return tileSize;
	}

	@Override
	public int getColumnSpan() {
		return 1;
	}

}
