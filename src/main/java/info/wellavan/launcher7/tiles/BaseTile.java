/*
 * Renders a one-cell tile and decides how it reacts to drops. initialize sets the sizes, loads
 * colour and visuals, and consumes the persisted counter. On each draw the tile's scaled bounds
 * are copied into destRect and off-screen tiles are skipped. The face bitmap is built lazily
 * through buildIcon, createBitmap and drawContent, retrying once after an OutOfMemoryError. It is
 * then either copied straight to the canvas or drawn through a matrix built from the shake, nod,
 * rotation and scale fields. canDropOnto picks neighbours from getNeighbours and makes them nod,
 * while getLeftTiles and getRightTiles find those neighbours by grid position and orientation.
 */
package info.wellavan.launcher7.tiles;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.LayoutMode;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.Launcher7App;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The 1x1 tile: tile colour, icon (from the icon URI, the launch file's icon resource or the
 * app's own icon), counter and title. ShortcutTile and the other square tiles build on it.
 */
public class BaseTile extends Tile {

	/**
	 * Pixel size of the square tile (faces and stripes are drawn at this size); follows tileSize.
	 */
	protected int tileTileWidthHeight = tileSize;

	
	/**
	 * Holds the size of the current face bitmap, refreshed after each rebuild in draw, so the
	 * matrix path can scale it onto destRect.
	 */
	private Rect iconSourceRect = new Rect(0, 0, tileSize, tileSize);
	/**
	 * Reused on every draw and refilled from bounds each time.
	 */
	private Rect destRect = new Rect(0, 0, 0, 0);
	protected Rect bounds;
	/**
	 * componentName and resolveInfo are resolved once in drawContent and reused on later rebuilds
	 * of the face.
	 */
	private ComponentName componentName = null;
	private ResolveInfo resolveInfo = null;
	/**
	 * Shared by every draw; its alpha and colour filter are set anew on each frame, so one frame's
	 * state carries over until reset.
	 */
	private Paint iconPaint = createPaint();

	public BaseTile(int tileId, int col, int row, int vspan, String title, String activity, String pkg, String shortcut, int type) {
		super(tileId, col, row, vspan, title, activity, pkg, shortcut, type);
	}

	public BaseTile(TestView view, int tileId, int col, int row, int vspan, String title, String activity, String pkg, String shortcut, int type) {
		super(view, tileId, col, row, vspan, title, activity, pkg, shortcut, type);
	}
	
	public BaseTile(TestView view, int tileId, int col, int row, Bitmap image, String title, String activity, String pkg, String shortcut, int type) {
		super(view, tileId, col, row, image, title, activity, pkg, shortcut, type);
	}

	@Override
	public void initialize(Context context, TestView view) {
		tileTileWidthHeight = tileSize;
		// The icon is a third of the tile, e.g. a 173-pixel tile gives a 57-pixel icon.
		iconSize = tileSize / 3;
		loadTileColor(context);
		loadVisuals(context);
		// Runs after the colour and visuals are loaded; the counter file is deleted once read, so
		// a saved count is restored only on the first initialize.
		loadCounter(context);	
		this.view = view;
	}
	
	@Override
	public boolean draw(Canvas canvas) {
		
		boolean drawn = false;
		
		bounds = getBoundsScaled();
		destRect.left = bounds.left;
		destRect.top = bounds.top;
		destRect.right = bounds.right;
		destRect.bottom = bounds.bottom;
		
		// Tiles are offset down by view.halfHeight when drawn, so portrait culling adds it before
		// comparing with the screen height; landscape compares x against screenSize.y. A culled
		// tile returns false.
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if ((destRect.bottom + view.halfHeight < 0) || (destRect.top + view.halfHeight > view.screenSize.y)) return drawn;
		} else {
			if ((destRect.right < 0) || (destRect.left > view.screenSize.y)) return drawn;
		}
			
		// A missing or recycled face is rebuilt here, e.g. after AppTile2.setCount drops it on a
		// counter change.
		if (icon == null || icon.isRecycled()) {
			try {
				icon = buildIcon();
			} catch (OutOfMemoryError e) {
				// After one failed build the collector is asked to run and the build is tried once
				// more; if that fails too, only the selection badges are drawn and false is
				// returned.
				Log.w("gllauncher", "OOM - Trying to retry.");
				System.gc();
				try {
					icon = buildIcon();					
				} catch (OutOfMemoryError retryError) {
					
					if (selected) {
						canvas.drawBitmap(view.unpinBitmap, destRect.right - (view.unpinBitmap.getWidth() * 2 / 3), view.halfHeight + destRect.top - view.unpinBitmap.getHeight() / 3, iconPaint);
						
						canvas.drawBitmap(view.editBitmap, destRect.left - view.editBitmap.getWidth() / 3, view.halfHeight + destRect.top - view.editBitmap.getHeight() / 3, iconPaint);
					}
					
					return drawn;
				}
			}
			if (icon != null) {
				iconSourceRect.right = icon.getWidth();
				iconSourceRect.bottom = icon.getHeight();
			}
		}	
		
		// Selected tiles draw at alpha 198 with no filter; others use the tile's alpha, with
		// negatives clamped to 0.
		if (selected) {
			iconPaint.setAlpha(198);
			if (iconPaint.getColorFilter() != null) iconPaint.setColorFilter(null);
		} else {
			iconPaint.setAlpha(alpha >= 0 ? alpha : 0);
			
			if (view.getTiles() != null && !selected) {
					// Darkens by zoom: zoomFactor 10 gives factor 0, a white multiply that changes
					// nothing; zoomFactor 12.5 gives 91, multiplying by rgb(164,164,164).
					int factor = (int) ((((zoomFactor - 10f) / 2.5f) * 91f));
					iconPaint.setColorFilter(new PorterDuffColorFilter(Color.rgb(255 - factor, 255 - factor, 255 - factor), PorterDuff.Mode.MULTIPLY));
			} else if (iconPaint.getColorFilter() != null) iconPaint.setColorFilter(null);
		}
		
		// The matrix path runs whenever the tile is animated or its scaled width differs from
		// tileSize; otherwise the face is copied unscaled at destRect's corner.
		if (shakeAngle != 0 || nodOffsetY != 0 || nodOffsetX != 0 || destRect.width() != tileSize || rotation != 0 || scale != 1) {
			// Saving both rotators and restoring them at the end keeps each frame's rotations from
			// piling up on the last.
			rotateX.save();
			rotateY.save();
			// rotateY carries the shake tilt about the x axis, rotateX the two nods and the
			// in-plane rotation.
			rotateY.rotateX(shakeAngle);
			rotateY.getMatrix(matrixY);
			
			rotateX.rotateY(nodOffsetY);
			rotateX.rotateX(nodOffsetX);		
			rotateX.rotateZ(rotation);
			rotateX.getMatrix(matrixX);
			// The pre-translate puts the pivot at the tile's centre, and the post-translate moves
			// that centre back to destRect.
			float halfSize = tileSize / 2f; //the rotation point is center of bitmap
			matrixX.preTranslate(-halfSize, -halfSize);
			
			if (scale != 1) {
				matrixX.postScale(scale, scale);
			}
			
			matrixX.postTranslate(halfSize + destRect.left, halfSize + destRect.top);
			
			// In tile layout, when getTiles() is null, the tilt is pivoted at x = destRect.left -
			// dp(552) rather than at the origin.
			if (view.getTiles() == null && TestView.state == LayoutMode.TILE_LAYOUT) {
				matrixY.preTranslate(-destRect.left + dp(552), 0);
				matrixY.postTranslate(destRect.left - dp(552), 0);
			}
			
			// Scale the bitmap to the destination rectangle.
           	matrixX.preScale((float) destRect.width() / (float) iconSourceRect.width(), (float) destRect.height() / (float) iconSourceRect.height());
           
			// The face is first scaled onto destRect (a 173-pixel face into a 200-pixel rect
			// scales by about 1.156), then rotated and placed, then tilted, then moved down by
			// halfHeight into screen space.
			matrixY.preConcat(matrixX);
			matrixY.postTranslate(0, view.halfHeight);
			
			if (icon != null && !icon.isRecycled()) canvas.drawBitmap(icon, matrixY, iconPaint);
				
			rotateY.restore();
			rotateX.restore();
		} else {
			if (icon != null && !icon.isRecycled()) canvas.drawBitmap(icon, destRect.left, destRect.top + view.halfHeight, iconPaint);	
		}
		
		// Badges are drawn after the face so they lie on top: unpin overhangs the top-right
		// corner, edit the top-left, and a WidgetTile gets no edit badge.
		if (selected) {
			canvas.drawBitmap(view.unpinBitmap, destRect.right - (view.unpinBitmap.getWidth() * 2 / 3), view.halfHeight + destRect.top - view.unpinBitmap.getHeight() / 3, iconPaint);
			
			if (!(this instanceof WidgetTile)) canvas.drawBitmap(view.editBitmap, destRect.left - view.editBitmap.getWidth() / 3, view.halfHeight + destRect.top - view.editBitmap.getHeight() / 3, iconPaint);
		}
		
		drawn = true;
		
		return drawn;
	}
	
	protected Bitmap createBitmap() {
		Bitmap bitmap = null;
		
		//Dont waste memory..
		if (Color.alpha(tileColor) == 255) {
			bitmap = BitmapUtil.createBitmapSafe(tileSize, tileSize, Config.RGB_565, this);
		} else {
			bitmap = BitmapUtil.createBitmapSafe(tileSize, tileSize, Config.ARGB_8888, this);
		}
		
		drawContent(bitmap);
		
		return bitmap;
	}
	
	protected void drawContent(Bitmap bitmap) {
		
		// A failed allocation sets outOfMemory and draws nothing; createBitmap then returns null
		// and draw tries again on the next frame.
		if (bitmap == null) {
			outOfMemory = true;
			return;
		}
	
		Canvas canvas = new Canvas(bitmap);
		// Clearing first stops a translucent tile colour blending with stale pixels.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawColor(tileColor);
	
		Paint paint = createPaint();
		
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), new Rect(0, 0, tileSize, tileSize), paint);
		}
		
		Bitmap icon = null;
		
		int iconSide = iconSize;
		int offsetY = iconSize;
		
		// Icon source order: the URI in shortcutLabel, then, for tiles that allow drops, the
		// launch file's icon resource or the activity's launcher icon. If none applies, only the
		// counter and title are drawn.
		if (shortcutLabel != null && shortcutLabel.length() > 0) {
			icon = loadFromUri(view.getContext(), Uri.parse(shortcutLabel), tileId);
		} else if (allowsDrop()) {
			iconSide = iconSize;
			offsetY = iconSize;
			
			if (hasLaunchFile(view.getContext())) {
				Intent.ShortcutIconResource shortcutIcon = readShortcutIconResource(view.getContext());
				
				Log.w("gllauncher", "Attempting to load " + shortcutIcon);
				
				if (shortcutIcon != null) {
					try {
						Resources resourcesForApplication = view.getContext().getPackageManager().getResourcesForApplication(shortcutIcon.packageName);
			
						// With no type or package given, the name must be fully qualified; an
						// unknown name gives 0, and getDrawable then throws, which the catch below
						// turns into no icon. A drawable that is not a BitmapDrawable fails the
						// cast and ends the same way.
						int res = resourcesForApplication.getIdentifier(shortcutIcon.resourceName, null, null);
						Drawable drawable = resourcesForApplication.getDrawable(res);
						if (drawable != null) {
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							icon = bitmapDrawable.getBitmap();
							Log.w("gllauncher", "Loaded bitmap " + icon + " " + icon.getWidth() + " " + icon.getHeight());
						} else {
							icon = null;
							Log.e("gllauncher", "Failed to load drawable " + shortcutIcon.resourceName + " " + shortcutIcon.packageName + " " + res);
						}
					} catch (Exception e) {
						Log.e("gllauncher", "Failed to load resources from " + shortcutIcon.packageName + " " + shortcutIcon.resourceName);
					} 
				} else {
					Log.e("gllauncher", "Failed to retrieve shortcut icon resource.");
				}
			} else {
				if (componentName == null) componentName = new ComponentName(packageName, activityName);
				
				if (resolveInfo == null) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(componentName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PackageManager pm = view.getContext().getPackageManager();
					resolveInfo = pm.resolveActivity(intent, 0);
				}
	            
	            try {
	            	icon = TestView.loadIconBitmap(componentName, resolveInfo, view.getContext(), tileId);
	            } catch (OutOfMemoryError e) {
	            	outOfMemory = true;
	            	icon = ((Launcher7App) view.getContext().getApplicationContext()).getDefaultIcon();
	            }   
			}
		}
		
		Rect textBounds = new Rect();
		String counterString = Integer.toString(pendingState);
		paint.setColor(textColor);
		int iconLeft = tileSize / 2 - iconSide / 2;
		
		//Calculate icon offset depending on the size of the counter.
		if (pendingState <= 0) {
			iconLeft = tileSize / 2 - iconSide / 2;
		} else {
			if (pendingState < 10) {
				iconSide = iconSide * 90 / 100;
				paint.setTextSize(dp(80));
				paint.getTextBounds(counterString, 0, counterString.length(), textBounds);
				iconLeft = tileSize / 2 - (int) (iconSide + dp(8) + textBounds.width()) / 2;
			} else if (pendingState < 100) {
				iconSide = iconSide * 80 / 100;
				paint.setTextSize(dp(70));
				paint.getTextBounds(counterString, 0, counterString.length(), textBounds);
				iconLeft = tileSize / 2 - (int) (iconSide + dp(8) + textBounds.width()) / 2;
			} else {
				iconSide = iconSide * 70 / 100;
				paint.setTextSize(dp(60));
				paint.getTextBounds(counterString, 0, counterString.length(), textBounds);
				iconLeft = tileSize / 2 - (int) (iconSide + dp(8) + textBounds.width()) / 2;
			}
		}
		
		// This value replaces the earlier offsetY: the icon is centred vertically, then raised by
		// dp(8).
		offsetY = (int) (tileSize / 2 - iconSide / 2 - dp(8));
		
		// The count sits right of the icon only when an icon will be drawn, that is one exists and
		// needsRecache is set; otherwise it is centred alone.
		if (pendingState > 0) {
			if (icon != null && needsRecache) {
				canvas.drawText(counterString, iconLeft + iconSide + textBounds.left, offsetY + iconSide / 2 + textBounds.height() / 2, paint);
			} else {
				canvas.drawText(counterString, tileSize / 2 - textBounds.width() / 2, offsetY + iconSide / 2 + textBounds.height() / 2, paint);
			}
		}
		
		Rect iconRect = new Rect(0, 0, iconSide, iconSide);
		iconRect.offset(iconLeft, offsetY);
		
		if (hasLaunchFile(view.getContext())) Log.e("gllauncher", "Checkpoint: icon = " + icon);
		
		if (icon != null && !icon.isRecycled() && needsRecache) {
			// The icon is drawn fully opaque; the tile's alpha is applied later, when draw copies
			// the face.
			paint.setAlpha(255);
			canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), iconRect, paint);
		}
		
		paint.setColor(textColor);
		
		if (view.largeTiles) {
			paint.setTextSize(dp(20));
		} else {
			paint.setTextSize(dp(22));
		}
		
		// The title's baseline sits dp(8) above the bottom edge, in smaller text when the view
		// uses large tiles.
		canvas.drawText(title, dp(8), tileSize - dp(8), paint);
	}
	
	@Override
	protected Bitmap buildIcon() {
		return createBitmap();
	}
	
	@Override
	public boolean onTap(float x, float y) {
		return selectOnTap(x, y);
	}
	
	@Override
	public int getItemSize() {
		return tileSize;
	}
	
	@Override
	public int getColumnSpan() {
		return 1;
	}
	
	@Override
	public int getRowSpan() {
		return 1;
	}
	
	@Override
	public boolean canDropOnto(Tile tile, PointF dropPoint) {
		Rect bounds = getBoundsExpanded();
		
		List<Tile> tiles = view.getNeighbours(this);
		
		// In portrait an AppTile drop nods this tile and its first neighbour toward the
		// nearer half, top or bottom. Otherwise an ImageTile drop nods toward the nearer left or
		// right half. Other drops nod from the edge with no neighbour, or nod the neighbour when
		// there is exactly one. With more neighbours nothing nods, yet the drop is still accepted.
		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (tile instanceof AppTile) {
				// The drop point is compared with its distance to each edge: with top 0, bottom
				// 100 and y 70, 70 beats 30 and the tiles nod up.
				if (dropPoint.y - bounds.top > bounds.bottom - dropPoint.y) {
					nodUp();
					if (tiles.size() > 0) {
						tiles.get(0).nodUp();
					}
				} else {
					nodDown();
					if (tiles.size() > 0) {
						tiles.get(0).nodDown();
					}
				}
				
				return true;
			}
		} else if (tile instanceof ImageTile) {
			if (dropPoint.x - bounds.left > bounds.right - dropPoint.x) {
				nodRight();
				if (tiles.size() > 0) {
					tiles.get(0).nodRight();
				}
			} else {
				nodLeft();
				if (tiles.size() > 0) {
					tiles.get(0).nodLeft();
				}
			}
			
			return true;
		}
	
		Log.i("gllauncher", "Simpletile - nod choosing start:" + tiles);
		
		// Only zero or one neighbour triggers a nod here; with more, the drop is accepted
		// silently.
		if (tiles.size() == 0) {
			nodFromEdge(dropPoint, bounds);
		} else if (tiles.size() == 1) {
			nodNeighbours(dropPoint, bounds, tiles);
		}
		
		return true;
	}
	
	@Override
	protected List<Tile> getLeftTiles() {
		List<Tile> neighbours;
		
		// In landscape snapBack supplies the left neighbours.
		if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			neighbours = snapBack();
		} else {
			neighbours = new ArrayList<Tile>();
			
			// In portrait the left neighbour is whatever fills column 1 of this row; if that cell
			// is empty, only an ImageTile one row up counts. A tile already in column 1 has none.
			if (column != 1) {
				Tile left = view.findTileAt(1, row);
				
				if (left == null) {
					left = view.findTileAt(1, row - 1);
					if (left != null && left instanceof ImageTile) {
						neighbours.add(left);
					}
				} else {
					neighbours.add(left);
				}
			}
		}
		
		return neighbours;
	}
	
	/**
	 * Finds the landscape right neighbours: the tile in row 1 of this column, or, if that is
	 * empty, an AppTile at column - 1. A tile in row 1 has none.
	 */
	private List<Tile> initMatrices() {
		List<Tile> neighbours = new ArrayList<Tile>();
		
		if (row != 1) {
			Tile left = view.findTileAt(column, 1);
			
			if (left == null) {
				left = view.findTileAt(column - 1, 1);
				if (left != null && left instanceof AppTile) {
					neighbours.add(left);
				}
			} else {
				neighbours.add(left);
			}
		}
		
		return neighbours;
	}
	
	@Override
	protected List<Tile> getRightTiles() {
		List<Tile> neighbours;
		
		if (TestView.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			neighbours = initMatrices();
		} else {
			neighbours = new ArrayList<Tile>();
			
			// Mirrors getLeftTiles using column 0, with the same ImageTile rule for the row above.
			if (column != 0) {
				Tile right = view.findTileAt(0, row);
				
				if (right == null) {
					right = view.findTileAt(0, row - 1);
					if (right != null && right instanceof ImageTile) {
						neighbours.add(right);
					}
				} else {
					neighbours.add(right);
				}
			}
		}
		
		return neighbours;
	}
	
	/**
	 * Finds the landscape left neighbours: the tile in row 0 of this column, or, if that is empty,
	 * an AppTile at column - 1. A tile in row 0 has none.
	 */
	private List<Tile> snapBack() {
		List<Tile> neighbours = new ArrayList<Tile>();
		
		if (row != 0) {
			Tile right = view.findTileAt(column, 0);
			
			if (right == null) {
				right = view.findTileAt(column - 1, 0);
				if (right != null && right instanceof AppTile) {
					neighbours.add(right);
				}
			} else {
				neighbours.add(right);
			}
		}
		
		return neighbours;
	}
	
	private void loadCounter(Context context) {
		ObjectInputStream ois = null;
		
		// If the file is missing or unreadable, pendingState keeps its value. The file is deleted
		// in every case, so a saved count is read at most once.
		String persistFileName = Tile.persistCounterFileName(tileId);
		
		try {
			ois = new ObjectInputStream(context.openFileInput(persistFileName));
			
			pendingState = ois.readInt();
		} catch (Exception e) {
			Log.d("gllauncher", "Failed to read persisted counter.");
		} finally {
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception closeError) {
					//Just accept the exception since theres nothing to do about it.
				}
			}
			
			//Delete the persisted counter.
			context.deleteFile(persistFileName);
		}
	}
}
