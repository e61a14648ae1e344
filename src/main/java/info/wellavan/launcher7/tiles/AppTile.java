package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.net.Uri;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;

import java.util.ArrayList;
import java.util.List;

/**
 * The wide 2x1 hub tile: its picture (the icon URI, e.g. Music2x1.png) stretched over two cells,
 * with the hub bar (the title) unless the tile is barless (kind 11). Calendar, widget, web and
 * picture tiles build on it.
 */
public class AppTile extends Tile {

	private boolean barless;
	private Rect iconSourceRect = new Rect(0, 0, 1, 1);
	private Rect destRect = new Rect();
	private Paint iconPaint = createPaint();

	public AppTile(int id, int x, int y, int stockIcon, String title, String activity, String pkg, String iconUri, boolean barless, int type) {
		super(id, x, y, stockIcon, title, activity, pkg, iconUri, type);
		this.barless = barless;
	}

	public AppTile(TestView view, int id, int x, int y, int stockIcon, String title, String activity, String pkg, String iconUri, boolean barless, int type) {
		super(view, id, x, y, stockIcon, title, activity, pkg, iconUri, type);
		this.barless = barless;
	}

	public AppTile(TestView view, int id, int x, int y, int stockIcon, String title, String activity, String pkg, String iconUri, int type) {
		this(view, id, x, y, stockIcon, title, activity, pkg, iconUri, type == 11, type);
	}

	/**
	 * True when the hub shows its bar (kind 7), false for the barless hub (kind 11).
	 */
	public boolean initMatrices() {
		return !barless;
	}

	@Override
	public void initialize(Context context, TestView view) {
		loadTileColor(context);
		loadVisuals(context);
		this.view = view;
	}

	@Override
	public int getColumnSpan() {
		return 2;
	}

	@Override
	public int getRowSpan() {
		return 1;
	}

	@Override
	public int getItemSize() {
		// Two cells and the gap between them.
		return 2 * tileSize + gap;
	}

	/**
	 * The icon's bitmap, cleared and filled with the tile colour; null, with outOfMemory set, when
	 * there is no memory for it.
	 */
	protected Bitmap blankIcon() {
		Bitmap bitmap = BitmapUtil.createBitmapSafe(getItemSize(), tileSize, Config.ARGB_8888, this);
		if (bitmap == null) {
			outOfMemory = true;
			return null;
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawColor(tileColor);
		return bitmap;
	}

	@Override
	protected Bitmap buildIcon() {
		Bitmap bitmap = blankIcon();
		if (bitmap == null) return null;
		Canvas canvas = new Canvas(bitmap);
		Paint paint = createPaint();
		Rect whole = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), whole, paint);
		}
		if (shortcutLabel != null && shortcutLabel.length() > 0) {
			Bitmap picture = loadFromUri(view.getContext(), Uri.parse(shortcutLabel), tileId);
			if (picture != null && !picture.isRecycled()) {
				canvas.drawBitmap(picture, new Rect(0, 0, picture.getWidth(), picture.getHeight()), whole, paint);
				BitmapUtil.recycleBitmap(picture);
			}
		}
		if (!barless && title != null) {
			paint.setColor(textColor);
			paint.setTextSize(view.largeTiles ? dp(20) : dp(22));
			canvas.drawText(title, dp(8), tileSize - dp(8), paint);
		}
		return bitmap;
	}

	@Override
	public boolean draw(Canvas canvas) {
		Rect bounds = getBoundsScaled();
		destRect.set(bounds);
		// Tiles wholly outside the visible area are skipped before any icon is built.
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if ((destRect.bottom + view.halfHeight < 0) || (destRect.top + view.halfHeight > view.screenSize.y)) return false;
		} else {
			if ((destRect.right < 0) || (destRect.left > view.screenSize.y)) return false;
		}
		if (icon == null || icon.isRecycled()) {
			try {
				icon = buildIcon();
			} catch (OutOfMemoryError e) {
				System.gc();
				return false;
			}
			if (icon == null) return false;
			iconSourceRect.set(0, 0, icon.getWidth(), icon.getHeight());
		}
		if (selected) {
			iconPaint.setAlpha(198);
			iconPaint.setColorFilter(null);
		} else {
			iconPaint.setAlpha(getAlpha() >= 0 ? getAlpha() : 0);
			if (view.getTiles() != null) {
				int factor = (int) ((((zoomFactor - 10f) / 2.5f) * 91f));
				iconPaint.setColorFilter(new PorterDuffColorFilter(Color.rgb(255 - factor, 255 - factor, 255 - factor), PorterDuff.Mode.MULTIPLY));
			} else {
				iconPaint.setColorFilter(null);
			}
		}
		if (shakeAngle != 0 || nodOffsetY != 0 || nodOffsetX != 0 || destRect.width() != getItemSize() || rotation != 0 || scale != 1) {
			rotateX.save();
			rotateY.save();
			rotateY.rotateX(shakeAngle);
			rotateY.getMatrix(matrixY);
			rotateX.rotateY(nodOffsetY);
			rotateX.rotateX(nodOffsetX);
			rotateX.rotateZ(rotation);
			rotateX.getMatrix(matrixX);
			// The rotation point is the centre of the tile.
			float halfWidth = getItemSize() / 2f;
			float halfHeight = tileSize / 2f;
			matrixX.preTranslate(-halfWidth, -halfHeight);
			if (scale != 1) {
				matrixX.postScale(scale, scale);
			}
			matrixX.postTranslate(halfWidth + destRect.left, halfHeight + destRect.top);
			matrixX.preScale((float) destRect.width() / iconSourceRect.width(), (float) destRect.height() / iconSourceRect.height());
			matrixY.preConcat(matrixX);
			matrixY.postTranslate(0, view.halfHeight);
			if (!icon.isRecycled()) canvas.drawBitmap(icon, matrixY, iconPaint);
			rotateY.restore();
			rotateX.restore();
		} else {
			canvas.drawBitmap(icon, destRect.left, destRect.top + view.halfHeight, iconPaint);
		}
		if (selected) {
			canvas.drawBitmap(view.unpinBitmap, destRect.right - (view.unpinBitmap.getWidth() * 2 / 3), view.halfHeight + destRect.top - view.unpinBitmap.getHeight() / 3, iconPaint);
			if (!(this instanceof TileWidget)) canvas.drawBitmap(view.editBitmap, destRect.left - view.editBitmap.getWidth() / 3, view.halfHeight + destRect.top - view.editBitmap.getHeight() / 3, iconPaint);
		}
		return true;
	}

	@Override
	public boolean onTap(float x, float y) {
		return selectOnTap(x, y);
	}

	/**
	 * The hub fills its row in portrait, so a drop nods it toward the nearer half, top or bottom;
	 * in landscape toward the nearer half, left or right.
	 */
	@Override
	public boolean canDropOnto(Tile tile, PointF dropPoint) {
		Rect bounds = getBoundsExpanded();
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
				nodUp();
			} else {
				nodDown();
			}
		} else if (dropPoint.x - bounds.left > bounds.right - dropPoint.x) {
			nodRight();
		} else {
			nodLeft();
		}
		return true;
	}

	/**
	 * In portrait nothing sits beside a hub. In landscape these are the tiles of row 0 under either
	 * of its two columns (or a hub starting one column before).
	 */
	@Override
	protected List<Tile> getLeftTiles() {
		return TestView.orientation == Configuration.ORIENTATION_LANDSCAPE && row != 0 ? otherRowTiles(0) : new ArrayList<Tile>();
	}

	/**
	 * Likewise for row 1.
	 */
	@Override
	protected List<Tile> getRightTiles() {
		return TestView.orientation == Configuration.ORIENTATION_LANDSCAPE && row != 1 ? otherRowTiles(1) : new ArrayList<Tile>();
	}

	private List<Tile> otherRowTiles(int otherRow) {
		List<Tile> neighbours = new ArrayList<Tile>();
		Tile before = view.findTileAt(column - 1, otherRow);
		if (before instanceof AppTile) {
			neighbours.add(before);
		}
		for (int c = column; c < column + 2; c++) {
			Tile t = view.findTileAt(c, otherRow);
			if (t != null) {
				neighbours.add(t);
			}
		}
		return neighbours;
	}
}
