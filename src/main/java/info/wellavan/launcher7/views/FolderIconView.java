/*
 * View sized as a Tile.tileSize square that paints the background color and, once a folder is set,
 * draws its icon bitmap scaled into a centered square and its display name near the bottom-left
 * corner.
 */
package info.wellavan.launcher7.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.FolderContent;
import info.wellavan.launcher7.tiles.Tile;

public class FolderIconView extends View {

	private FolderContent folder;

	private Paint paint = new Paint();

	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();

	private int iconHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(Tile.tileSize, Tile.tileSize);
	}

	public FolderIconView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {

		canvas.drawColor(TestView.backgroundColor);

		if (folder != null) {
			// A missing or recycled bitmap is skipped, while the name is still drawn.
			if (folder.iconBitmap != null && !folder.iconBitmap.isRecycled()) {
				srcRect.left = 0;
				srcRect.top = 0;
				srcRect.right = folder.iconBitmap.getWidth();
				srcRect.bottom = folder.iconBitmap.getHeight();

				// The target square is 100 px at textScale 1.5 and scales with it, reaching 200 px
				// at textScale 3. It is centered horizontally and centered vertically on (height -
				// iconHeight) / 2.
				dstRect.left = (int) (getWidth() / 2 - 50 * LauncherState.textScale / 1.5f);
				dstRect.top = (int) ((getHeight() - iconHeight) / 2 - 50 * LauncherState.textScale / 1.5f);
				dstRect.right = (int) (dstRect.left + 100 * LauncherState.textScale / 1.5f);
				dstRect.bottom = (int) (dstRect.top + 100 * LauncherState.textScale / 1.5f);

				canvas.drawBitmap(folder.iconBitmap, srcRect, dstRect, paint);
			}

			canvas.drawText(folder.displayName, 8, getHeight() - 8, paint);
		}
	}

	/**
	 * Does not invalidate, so the new folder shows on the next redraw.
	 */
	public void setFolderContent(FolderContent folderContent) {
		this.folder = folderContent;
	}
}
