/*
 * Draws a tile one column wide and two rows tall from a single bitmap, and decides how it and
 * nearby tiles react when another tile is dragged over it. draw builds the icon through buildIcon
 * only when needed. It skips tiles that lie off screen. It then paints the icon either at a plain
 * offset or through two camera rotations while shaking, nodding or scaled. canDropOnto picks a nod
 * or jump from where the drop point falls inside the expanded bounds. getLeftTiles and
 * getRightTiles collect tiles from the opposite column at the same, previous and next rows.
 */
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
import info.wellavan.launcher7.anim.TileListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageTile extends Tile {
	
	/**
	 * Right and bottom are overwritten from the icon's size on every draw, so these starting
	 * extents matter only until the first draw.
	 */
	private Rect iconSourceRect = new Rect(0, 0, tileSize + gap, tileSize * 2);
	private Rect destRect = new Rect(0, 0, 0, 0);
	/**
	 * Set after an OutOfMemoryError so System.gc is requested once, not on every failing frame,
	 * until a build succeeds.
	 */
	private boolean gcPending = false;
	/**
	 * Shared across draws; alpha and colour filter are reset on each call, so no state leaks
	 * between selected and unselected frames.
	 */
	private Paint iconPaint = createPaint();
	
	public ImageTile(int col, int row, int id, String text, String packageName, String fileName, String shortcutUri, int pendingState) {
		super(col, row, id, 0, text, packageName, fileName, shortcutUri, pendingState);
	}

	public ImageTile(TestView view, int col, int row, int id, String text, String packageName, String fileName, String shortcutUri, int pendingState) {
		super(view, col, row, id, 0, text, packageName, fileName, shortcutUri, pendingState);		
	}

	@Override
	public void initialize(Context context, TestView view) {
		loadTileColor(context);
		this.view = view;
	}

	@Override
	public final boolean draw(Canvas canvas) {
		boolean drawn = false;
		
		// A missing or recycled icon is rebuilt here; on OutOfMemoryError draw returns false and
		// tries again on the next frame.
		if (icon == null || icon.isRecycled()) {
			try {
				icon = buildIcon();
			} catch (OutOfMemoryError e) {
				if (!gcPending) {
					System.gc();
					gcPending = true;
				}
				
				return drawn;
			}
			gcPending = false;			
		}
		
		Rect bounds = getBoundsScaled();
		destRect.left = bounds.left;
		destRect.top = bounds.top;
		destRect.right = bounds.right;
		destRect.bottom = bounds.bottom;
		
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Bounds are kept relative to the vertical centre, so adding halfHeight gives screen
			// rows; the tile is skipped when wholly above or below the screen.
			if ((destRect.bottom + view.halfHeight < 0) || (destRect.top + view.halfHeight > view.screenSize.y)) {
				// Tell the listener the tile is off screen.
				if(this instanceof TileListener) {
					((TileListener) this).tick(false);
				}
				
				return drawn;
			}
		} else {
			// In landscape the horizontal extent is tested against screenSize.y.
			if ((destRect.right < 0) || (destRect.left > view.screenSize.y)) {
				// Tell the listener the tile is off screen.
				if(this instanceof TileListener) {
					((TileListener) this).tick(false);
				}
				
				return drawn;
			}

		}
		
		iconSourceRect.right = icon.getWidth();
		iconSourceRect.bottom = icon.getHeight();
				
		if (selected) {
			// Selected tiles use a fixed alpha of 198 and no tint.
			iconPaint.setAlpha(198);
			iconPaint.setColorFilter(null);
		} else {
			// A negative alpha is clamped to 0.
			iconPaint.setAlpha(getAlpha() >= 0 ? getAlpha() : 0);
			
			if (view.getTiles() != null && !selected) {
				// The tint darkens as zoomFactor rises: 10 gives factor 0 (white, no change), 12.5
				// gives (2.5/2.5)*91 = 91, so each channel is multiplied by 164/255.
				int factor = (int) ((((zoomFactor - 10f) / 2.5f) * 91f));
				iconPaint.setColorFilter(new PorterDuffColorFilter(Color.rgb(255 - factor, 255 - factor, 255 - factor), PorterDuff.Mode.MULTIPLY));
			} else {
				iconPaint.setColorFilter(null);
			}
		}
		
		// The matrix path is used only while shaking, nodding or drawn at a width other than
		// tileSize; otherwise a plain offset draw is enough.
		if (shakeAngle != 0 || nodOffsetY != 0 || nodOffsetX != 0 || destRect.width() != tileSize) {
			rotateX.save();
			rotateY.save();
			rotateY.rotateX(shakeAngle);
			rotateY.getMatrix(matrixY);
			
			rotateX.rotateY(nodOffsetY);
			rotateX.rotateX(nodOffsetX);		
			rotateX.getMatrix(matrixX);
			// The pivot is the centre of the full two-row height, (tileSize*2+gap)/2, not of a
			// square tile.
			float halfWidth = tileSize / 2f; //the rotation point is center of bitmap
			float halfHeight = (tileSize * 2 + gap) / 2f;
			matrixX.preTranslate(-halfWidth, -halfHeight);
			
			if (scale != 1) {
				matrixX.postScale(scale, scale);
			}
			
			matrixX.postTranslate(halfWidth + destRect.left, halfHeight + destRect.top);
			
			// Scale the bitmap to the destination rectangle.
			matrixX.preScale((float) destRect.width() / (float) iconSourceRect.width(), (float) destRect.height() / (float) iconSourceRect.height());
			
			// The shake rotation is applied after the nod and placement, then shifted down by half
			// the screen height.
			matrixY.preConcat(matrixX);
			matrixY.postTranslate(0, (float) view.screenSize.y / 2f);
			
			if (!icon.isRecycled()) canvas.drawBitmap(icon, matrixY, iconPaint);
			
			// Restored in reverse order of the saves so the shared cameras start unrotated on the
			// next draw.
			rotateY.restore();
			rotateX.restore();
		} else {
			canvas.drawBitmap(icon, destRect.left, destRect.top + view.halfHeight, iconPaint);
		}
		
		if (selected) {
			// The unpin and edit badges sit on the top-right and top-left corners, hanging a third
			// of their size outside the tile.
			canvas.drawBitmap(view.unpinBitmap, destRect.right - (view.unpinBitmap.getWidth() * 2 / 3), view.halfHeight + destRect.top - view.unpinBitmap.getHeight() / 3, iconPaint);
			canvas.drawBitmap(view.editBitmap, destRect.left - view.editBitmap.getWidth() / 3, view.halfHeight + destRect.top - view.editBitmap.getHeight() / 3, iconPaint);
		}
		
		drawn = true;
		
		return drawn;
	}
	
	@Override
	protected Bitmap buildIcon() {
		// The tile bitmap is one column wide and two rows plus the gap tall, and is cleared to
		// transparent before anything is drawn on it.
		Bitmap bitmap = BitmapUtil.createBitmapSafe(tileSize, 2 * tileSize + gap, Config.ARGB_8888, this); 
		
		Canvas tmpCanvas = new Canvas(bitmap);
		tmpCanvas.drawColor(0, PorterDuff.Mode.CLEAR);		
		tmpCanvas.drawColor(0);
		
		Paint paint = new Paint();
		paint.setDither(false);	
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);		
		
		Bitmap icon = null;
		
		// A shortcut URI takes priority; without one, the raw bitmap for this span is loaded.
		if (shortcutLabel != null) {
			icon = loadFromUri(view.getContext(), Uri.parse(shortcutLabel), tileId);
		} else {
			icon = TestView.loadRawBitmap(view, spanY);
		}
		
		// With no source image a blank transparent bitmap is returned, so draw keeps it and does
		// not retry until it is recycled.
		if (icon == null || icon.isRecycled()) {
			return bitmap;
		}
		
		Rect source = new Rect(0, 0, icon.getWidth(), icon.getHeight());
		Rect destination = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		
		tmpCanvas.drawBitmap(icon, source, destination, paint);
		
		// The loaded source is recycled once it has been stretched into the tile bitmap.
		BitmapUtil.recycleBitmap(icon);
		
		return bitmap;
    }

	@Override
	public int getItemSize() {
		return tileSize;
	}
	
	@Override
	protected int getTileSize() {
		return tileSize * 2 + gap;
	}

	@Override
	public int getColumnSpan() {
		return 1;
	}
	
	@Override
	public int getRowSpan() {
		return 2;
	}
	
	@Override
	public boolean onTap(float x, float y) {
		return selectOnTap(x, y);
	}
	
	@Override
	public boolean canDropOnto(Tile tile, PointF dropPoint) {
		// In landscape only a left or right nod happens, chosen by the nearer half.
		if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return handleDropHorizontal(tile, dropPoint);
		} else {
			Rect bounds = getBoundsExpanded();
			
			List<Tile> tiles = view.getNeighbours(this);
			
			if (tile instanceof AppTile) {
				// The lower half nods up: with bounds from 0 to 200 and y = 150, 150 > 50 picks
				// nodUp, and every neighbour follows the same way.
				if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
					nodUp();
					
					Iterator<Tile> it = tiles.iterator();
					
					while(it.hasNext()) {
						it.next().nodUp();
					}
				} else {
					nodDown();
					
					Iterator<Tile> it = tiles.iterator();
					
					while(it.hasNext()) {
						it.next().nodDown();
					}
				}				
			} else {
			
				// With no neighbours, a drop within dp(30) of the outer edge makes this tile jump
				// toward the other column; otherwise it nods by half.
				if (tiles.size() == 0) { //Nothing under?
					if (column == 0) { //Left
						if (dropPoint.x - bounds.left < dp(30)) {
							jumpRight();
						} else if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
							nodUp();
						} else {
							nodDown();
						}					
					} else if (column == 1) { //Right
						if (bounds.right - dropPoint.x < dp(30)) {
							jumpLeft();
						} else if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
							nodUp();
						} else {
							nodDown();
						}				
					}
				} else if (tiles.size() > 0) {
	
					if (column == 0) { //Left
						// With neighbours, an edge drop makes this tile nod sideways while the
						// neighbours nod up.
						if (dropPoint.x - bounds.left < dp(30)) {
							nodLeft();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodUp();
							}
						} else if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
							nodUp();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodUp();
							}
						} else {
							nodDown();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodDown();
							}
						}					
					} else if (column == 1) { //Right
						if (bounds.right - dropPoint.x < dp(30)) {
							nodRight();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodUp();
							}
						} else if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
							nodUp();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodUp();
							}
						} else {
							nodDown();
							
							for (int i = 0; i < tiles.size(); i++) {
								tiles.get(i).nodDown();
							}
						}				
					} 
				}
			}
			
			// In portrait every drop is accepted.
			return true;
		}
	}
	
	private boolean handleDropHorizontal(Tile dropped, PointF point) {
		Rect bounds = getBoundsExpanded();		
		// A drop in the right half nods right, otherwise left; the dropped tile is not examined.
		if (point.x - bounds.left > bounds.right - point.x) { //Right
			nodRight();
		} else { //Left
			nodLeft();
		}
		
		return true;
	}
	
	@Override
	protected List<Tile> getLeftTiles() {
		List<Tile> neighbours = new ArrayList<Tile>();
	
		// The lookup runs only from column 0. If row-1 holds a tile, it counts only when it is an
		// ImageTile, since a two-row tile starting one row above reaches this row.
		if (column != 1) {
			Tile left = view.findTileAt(1, row);
			
			if (left != null) {
				neighbours.add(left);
			} else {		
				left = view.findTileAt(1, row - 1);
				if (left != null && left instanceof ImageTile) {
					neighbours.add(left);
				}
			}

			left = view.findTileAt(1, row + 1);
			
			if (left != null) {
				neighbours.add(left);
			}			
		}
		
		return neighbours;
	}
	
	@Override
	protected List<Tile> getRightTiles() {
		List<Tile> neighbours = new ArrayList<Tile>();
		
		// Mirror of getLeftTiles: the lookup runs only from column 1 and searches column 0.
		if (column != 0) {
			Tile right = view.findTileAt(0, row);
			
			if (right != null) {
				neighbours.add(right);
			} else {				
				right = view.findTileAt(0, row - 1);
				if (right != null && right instanceof ImageTile) {
					neighbours.add(right);
				}
			}

			right = view.findTileAt(0, row + 1);
			
			if (right != null) {
				neighbours.add(right);
			}
		}
		
		return neighbours;
	}
}
