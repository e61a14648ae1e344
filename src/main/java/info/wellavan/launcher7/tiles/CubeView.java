/*
 * Draws a tile as a four-faced cube that turns about its vertical axis in portrait and its
 * horizontal axis in landscape, and launches whatever is set on the face in front. angle and
 * faceIndex together pick the two visible faces: at angle 0 face faceIndex+1 is flat in front, and
 * at 90 face faceIndex is. rotateBy changes them during a drag, and settleRotation then animates
 * to the nearest flat position through SnapListener. buildJumpAnimation turns face 1 to the front
 * through the forward, backward and half-turn listeners, which share wrap flags with this class.
 * Per-face launch records are stored in a private file named by tileId.
 */
package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPToast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.ShortcutRecord;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import android.graphics.Camera;

public class CubeView extends BaseTile {
	/**
	 * Indexed 0..3; a face index of -1 or 4 is wrapped into this range before any lookup.
	 */
	protected Bitmap[] faceBitmaps = new Bitmap[4];
	protected Canvas[] faceCanvases = new Canvas[4];
	protected ShortcutRecord[] faceInfos = new ShortcutRecord[4];
	Camera camera = new Camera();
	Matrix matrix = new Matrix();
	Paint facePaint;
	// rotation between the two visible faces, in degrees (0..90)
	float angle = 0;
	/**
	 * Assigned None here and not read by any code in this class.
	 */
	Direction dragState = Direction.None;
	/**
	 * The face shown flat at angle 90; the face at faceIndex+1 (wrapped) is the one shown flat at
	 * angle 0.
	 */
	int faceIndex;
	protected boolean animating = false;
	
	/**
	 * Lets SnapListener step faceIndex at most once per settle; it is cleared just before each
	 * settle animation starts.
	 */
	boolean wrapped = false;
	private ValueAnimator.AnimatorUpdateListener snapListener = new SnapListener(this);

	/**
	 * One bitmap filled with tileColor; prepareFace points every face slot at it.
	 */
	Bitmap cacheBitmap;
	Canvas cacheCanvas;

	public CubeView(TestView view, int tileId, int col, int row, int vspan,
			String title, String activity, String pkg, String shortcut, int type) {
		super(view, tileId, col, row, vspan, title, activity, pkg, shortcut, type);
		// Despite its name, this only fills faceInfos with empty records, so every face has a
		// record before any file is loaded.
		initMatrices();
	}

	public CubeView(int tileId, int col, int row, int vspan, String title,
			String activity, String pkg, String shortcut, int type) {
		super(tileId, col, row, vspan, title, activity, pkg, shortcut, type);
		initMatrices();
	}

	void initMatrices() {
		for (int i = 0; i < faceInfos.length; ++i) {
			faceInfos[i] = new ShortcutRecord();
		}
	}

	@Override
	public void initialize(Context context, TestView view) {
		// The tile color is loaded before snapBack, because snapBack picks each face's bitmap
		// format from that color's alpha.
		loadTileColor(context);
		loadVisuals(context);
		loadCounter(context);
		this.view = view;

		snapBack();
	}

	protected void snapBack() {
		facePaint = createPaint();
		facePaint.setAntiAlias(true);
		angle = 0;

		// Covers four faces, matching the size of the face arrays.
		int faceCount = hasLaunchData();
		for (int i = 0; i < faceCount; ++i) {
			// A fully opaque tile color needs no alpha channel, so the smaller RGB_565 format is
			// used.
			if (Color.alpha(tileColor) == 255)
				faceBitmaps[i] = BitmapUtil.createBitmapSafe(tileTileWidthHeight,
						tileTileWidthHeight, Config.RGB_565, this); //i really need to give this a second thought
			else
				faceBitmaps[i] = BitmapUtil.createBitmapSafe(tileTileWidthHeight,
						tileTileWidthHeight, Config.ARGB_8888, this);

			faceCanvases[i] = new Canvas(faceBitmaps[i]);
			faceCanvases[i].drawColor(WPTheme.getThemeColor());

			// prepareFace then replaces this slot's canvas and bitmap with the shared cacheBitmap.
			prepareFace(i);
		}
	}

	protected void prepareFace(int index) {
		// The cache is built only once, or again after it has been recycled, so later calls reuse
		// the same bitmap.
		if(cacheBitmap == null || cacheBitmap.isRecycled()) {
			cacheBitmap = BitmapUtil.createBitmapSafe(tileTileWidthHeight, tileTileWidthHeight, Config.ARGB_8888, this);
			cacheCanvas = new Canvas(cacheBitmap);
			cacheCanvas.drawColor(tileColor);
		}
		faceCanvases[index] = cacheCanvas;
		faceBitmaps[index] = cacheBitmap;
	}
	
	@Override
	protected Bitmap buildIcon() {
		return null;
	}

	@Override
	public void drawOverlay(Canvas canvas) {
		bounds = getBoundsScaled();

		// Only draws when the tile's scaled bounds overlap the screen; in portrait the top and
		// bottom are shifted by view.halfHeight before the test.
		if ((TestView.orientation == Configuration.ORIENTATION_PORTRAIT) ?
				((bounds.bottom + view.halfHeight >= 0) && (bounds.top + view.halfHeight <= view.screenSize.y))
				: ((bounds.right >= 0) && 
						(bounds.left <= view.screenSize.y))) {
			
			// right side drawing
			if(angle < 45) {
				// The face drawn first is covered by the one drawn after it. Example: at angle 30,
				// face faceIndex is drawn at -60 and then face faceIndex+1 at 30 on top of it. A
				// face turned within 5 degrees of edge-on is skipped.
				if (Math.abs(angle) > 5) {
					drawFace(canvas, faceIndex, -90 + angle, bounds.left, bounds.top + view.halfHeight);
				}
				drawFace(canvas, faceIndex + 1, angle, bounds.left, bounds.top + view.halfHeight);
			} else {
				// right side drawing					
				// front
				if (Math.abs(angle) < 85) {
					// At angle 45 or more, face faceIndex is nearer the front, so it is drawn
					// last. Face faceIndex+1 is skipped once it is within 5 degrees of edge-on
					// (angle 85 or more).
					drawFace(canvas, faceIndex + 1, angle, bounds.left, bounds.top + view.halfHeight);
				}
				drawFace(canvas, faceIndex, -90 + angle, bounds.left, bounds.top + view.halfHeight);
			}
		}
	}

	/**
	 * face may be off by one step in either direction (-1 or 4) and is wrapped into 0..3. degrees is
	 * the rotation angle.
	 */
	void drawFace(Canvas canvas, int face, float degrees, int left, int top) {
		if(face < 0)
			face+=4;
		else if(face > 3)
			face-=4;
		
		// The camera pushes the plane half a tile deep, rotates it, and brings it back, so the
		// face turns about the cube's center and not about its own surface.
		camera.save();

		// tis a cube!!! lol
		camera.translate(0, 0, tileTileWidthHeight / 2);

		if (TestView.orientation == Configuration.ORIENTATION_PORTRAIT) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}

		camera.translate(0, 0, -tileTileWidthHeight / 2);

		// restore undoes the camera changes so each call starts from the same camera state.
		camera.getMatrix(matrix);
		camera.restore();

		// The pre-translate moves the bitmap's center to the origin so the 3D projection is
		// centered on it. The post-translate then places it at left/top on the target canvas.
		matrix.preTranslate(-tileTileWidthHeight / 2, -tileTileWidthHeight / 2);
		matrix.postTranslate(tileTileWidthHeight / 2 + left, tileTileWidthHeight / 2 + top);

		// Only partly turned faces are shaded. The filter and alpha are reset after drawing so
		// they don't carry into the next draw with facePaint.
		if(Math.abs(degrees) > 5 && Math.abs(degrees) < 85) {			
			facePaint.setColorFilter(shadeFilter(degrees));
		}  
		int oldAlpha = facePaint.getAlpha();
		// The tile's alpha field is applied to each face while it is drawn.
		facePaint.setAlpha(alpha);

		canvas.drawBitmap(faceBitmaps[face], matrix, facePaint);

		facePaint.setAlpha(oldAlpha);		
		facePaint.setColorFilter(null);
	}

	public void rotateBy(int delta) {
		// A drag clears the animating flag.
		if(animating)
			animating = false;
		// Each step is clamped to ±30 and halved, so angle moves at most 15 degrees per call.
		if(delta < -30) {
			delta = -30;
		} else if(delta > 30) {
			delta = 30;
		}
		
		angle += delta/2f;

		// Passing 90 makes the previous face become the near one. Example: angle 85 with delta 20
		// becomes 95, then faceIndex drops by one and angle becomes 5. Below 0 the reverse
		// happens: angle -2 becomes 88 and faceIndex rises by one.
		if(angle > 90) {
			faceIndex -= 1;
			angle = angle % 90f;
			if(faceIndex < 0)
				faceIndex += 4;
			else if (faceIndex > 3)
				faceIndex -= 4;
		} else if(angle < 0) {
			faceIndex += 1;
			angle = angle + 90f;
			if(faceIndex < 0)
				faceIndex += 4;
			else if (faceIndex > 3)
				faceIndex -= 4;
		}

		// Make sure we redraw things.		
		icon = null;
		view.postInvalidate(); 
	}

	boolean wrappedRight;
	boolean wrappedBack;

	public void settleRotation(int yVelocity) {
		// A fast fling settles by its sign, with a negative velocity going to 0 and any other to
		// 90. A slow release goes to whichever end is nearer, 0 below 45 and 90 otherwise.
		int targetAngle = 90;
		
		animating = true;

		if (Math.abs(yVelocity) > ViewConfiguration.getMinimumFlingVelocity()) {
			if (yVelocity < 0) {
				targetAngle = 0;
			}
		} else if (angle < 45) {
			targetAngle = 0;
		}


		// The animation starts from the current angle, so it picks up from wherever the drag left
		// the cube.
		ValueAnimator mFlipAnim = ValueAnimator.ofFloat(new float[] { angle, targetAngle });
		mFlipAnim.setDuration(350);

		mFlipAnim.addUpdateListener(snapListener);

		mFlipAnim.addListener(new LayoutResetListener(this));
		// Cleared before start so SnapListener can step faceIndex once if the value leaves 0..90.
		wrapped = false;
		mFlipAnim.start();

		view.postInvalidate(); 
		icon = null;

	}

	private LightingColorFilter shadeFilter(float ang) {
		// The multiply color shrinks with the cosine of the angle. At 0 degrees it is 55+200 =
		// 255, with no darkening. At 45 degrees it is 55+141 = 196, and at 85 degrees it is 55+17
		// = 72. The add term works out to zero, so the filter only darkens.
		final double cosine = Math.cos(Math.PI * ang / 180.0);
		int shade = (int) (cosine * 200d);
		int multiply = 55 + shade;
		int add = (int) (Math.pow(cosine, 0.0) * 0);
		if (multiply > 255)
			multiply = 255;
		if(add > 255)
			add = 255;
		multiply = Color.rgb(multiply, multiply, multiply);
		add = Color.rgb(add, add, add);
		return new LightingColorFilter(multiply, add);

	}


	@Override
	public void onTapStart() {
		if(icon != null && !icon.isRecycled()) {
			icon.recycle();
			icon = null;
		}
		
		// The icon is drawn at full opacity; the tile's alpha is restored right after drawing.
		int oldAlpha = alpha;
		alpha = 255;
		
		Bitmap bitmap;	
		if (Color.alpha(tileColor) == 255)
			bitmap = BitmapUtil.createBitmapSafe(tileTileWidthHeight, tileTileWidthHeight,
					Config.RGB_565, this);
		else
			bitmap = BitmapUtil.createBitmapSafe(tileTileWidthHeight, tileTileWidthHeight,
					Config.ARGB_8888, this);
	
		
		Canvas canvas = new Canvas(bitmap);		

		// Captures the face nearer the front, drawn flat at 0 degrees with no shading, as a fresh
		// icon bitmap.
		if(angle < 45) {
			drawFace(canvas, faceIndex + 1, 0, 0, 0);
		} else {
			// right side drawing
			drawFace(canvas, faceIndex, 0, 0, 0);
		}
		alpha = oldAlpha;
		
		icon = bitmap;
	}
	
	@Override
	public void onReset() {
		// Frees the pressed-state icon made by onTapStart.
		if(icon != null) {
			if(!icon.isRecycled()) {
				icon.recycle();
			}
			icon = null;
		}
	}

	/**
	 * Turns the cube so face 1 ends up in front. faceDistance is the distance of the front face from 1: face
	 * 2 rolls in, face 0 rolls out, and face 3 needs a half turn.
	 */
	protected void buildJumpAnimation() {
		// The face in front is faceIndex when angle is over 45, otherwise faceIndex+1 wrapped to
		// 0..3.
		int realFace = faceIndex;
		animating = true;

		if(angle > 45) {
			// the face at faceIndex is the one in front
		} else {
			realFace = faceIndex + 1;
		}
		if(realFace > 3) {
			realFace -= 4;
		}
		Log.i("gllauncher", "LOLLING BACK!!!! "+realFace+" "+angle+" "+faceIndex);

		// Example: realFace 3 gives distance 2 and takes the 0→180 half turn. realFace 0 gives
		// distance 1 and rolls out. realFace 2 rolls in.
		int faceDistance = Math.abs(realFace - 1);
		switch(faceDistance) {
		case 0: break;
		case 1: if(realFace > 1) {
			rotateFaceIn(realFace); break;
		} else rotateFaceOut(realFace); break;
		default: rotateHalfTurn(realFace); break;
		}
		if(faceDistance != 0) {
			Log.i("gllauncher", "rotate to front:"+angle+" "+realFace);
		}
		
	}

	
	protected void rotateFaceIn(int realFace) {
		// At angle 0 the front is faceIndex+1 = realFace. Animating to 90 brings face realFace-1
		// to the front; for example realFace 2 ends with face 1 in front.
		faceIndex = realFace - 1;
		if(faceIndex < 0) {
			faceIndex+=4;
		}
		ValueAnimator mFlipAnim = ValueAnimator.ofFloat(new float[] { 0, 90 });
		mFlipAnim.setDuration(350);

		mFlipAnim.addUpdateListener(forwardListener);

		mFlipAnim.addListener(new BusyFlagResetListener(this));
		wrappedBack = false;
		mFlipAnim.start();
		view.postInvalidate();
	}

	protected void rotateFaceOut(int realFace) {
		// At angle 90 the front is faceIndex = realFace. Animating to 0 brings face realFace+1 to
		// the front; for example realFace 0 ends with face 1 in front.
		faceIndex = realFace;
		wrappedRight = false;
		ValueAnimator mFlipAnim = ValueAnimator.ofFloat(new float[] { 90, 0 });
		mFlipAnim.setDuration(350);

		mFlipAnim.addUpdateListener(backwardListener);

		mFlipAnim.addListener(new AnimBusyResetListener(this));

		mFlipAnim.start();
		view.postInvalidate();
	}

	
	protected void rotateHalfTurn(int realFace) {
		// Example: realFace 3 gives faceIndex 2, and face 3 is in front at angle 0. When the
		// animation passes 90, HalfTurnListener takes 90 off the angle and lowers faceIndex to 1.
		// The animation ends at 90 with face 1 in front.
		faceIndex = realFace - 1;
		if(faceIndex < 0) {
			faceIndex+=4;
		}
		wrappedLeft = false;
		ValueAnimator mFlipAnim = ValueAnimator.ofFloat(new float[] { 0, 180 });
		// Twice the 350 ms of a single turn, for twice the sweep.
		mFlipAnim.setDuration(700);

		mFlipAnim.addUpdateListener(halfTurnListener);

		mFlipAnim.addListener(new TransitBusyResetListener(this));
		mFlipAnim.start();
		view.postInvalidate();
	}

	boolean wrappedLeft;

	private ValueAnimator.AnimatorUpdateListener forwardListener = new ForwardListener(this);
	private ValueAnimator.AnimatorUpdateListener backwardListener = new BackwardListener(this);
	private ValueAnimator.AnimatorUpdateListener halfTurnListener = new HalfTurnListener(this);

	
	
	protected int hasLaunchData() {
		return 4;
	}

	public boolean launchFromData() {
		return true;
	}
	public void loadCounter(Context context) {
		// Every record is reset first, so a missing or short file leaves defaults on the faces it
		// did not reach.
		for(int i = 0; i < faceInfos.length; ++i) {
			faceInfos[i] = new ShortcutRecord();
		}

		ObjectInputStream ois = null;
		FileInputStream fis = null;
		try {
			final int faceCount = faceInfos.length;
			// Records are read in face order 0..3, the same order saveLaunchInfo writes them. A
			// missing file or a read error is only logged.
			fis = context.openFileInput(flipBack());
			ois = new ObjectInputStream(fis);
			for (int i = 0; i < faceCount; ++i) {
				faceInfos[i].readParcel(ois);
				Log.i("gllauncher", "Loaded cube info "+i+" "+faceInfos[i].launchIntent);
			}
		} catch (Exception ex) {
			Log.w("gllauncher", "No cube launch info loaded", ex);
		} finally {
			// If the ObjectInputStream could not be built, the raw file stream is closed on its
			// own. Otherwise closing ois closes it too.
			if (ois == null && fis != null)
				try {
					fis.close();
				} catch (Exception ex) {
					// no cleaning up
				}
			if (ois != null)
				try {
					ois.close();
				} catch (Exception ex) {
					// no cleaning up
				}
		}
	}

	public void saveLaunchInfo(Context context) {
		ObjectOutputStream oos = null;
		try {
			// MODE_PRIVATE replaces any earlier file for this tile. Write errors are only logged.
			oos = new ObjectOutputStream(context.openFileOutput(flipBack(), Context.MODE_PRIVATE));
			final int faceCount = faceInfos.length;
			for (int i = 0; i < faceCount; ++i) {
				faceInfos[i].writeParcel(oos);
				Log.i("gllauncher", "Saved "+i+": "+faceInfos[i].className);
			}
		} catch (Exception ex) {
			Log.w("gllauncher", "Failed to write cube launch info", ex);
		} finally {
			if (oos != null)
				try {
					oos.close();
				} catch (Exception ex) {
					// no cleaning up
				}
		}
	}

	public void setFaceLaunch(int position, Intent.ShortcutIconResource iconResource, Intent intent, String label, String className) {
		// position must be 0..3, or the array lookup throws.
		ShortcutRecord faceInfo = faceInfos[position];		
		// A null intent marks the face disabled, so launch falls back to the base tile's launch
		// for it.
		if(intent == null) {			
			faceInfo.enabled = false;
			faceInfo.launchable = false;
		} else {
			faceInfo.enabled = true;
			faceInfo.launchable = true;
		}
		faceInfo.activityName = "";
		faceInfo.packageName = "";
		faceInfo.iconResource = iconResource;
		faceInfo.launchIntent = intent;
		faceInfo.shortcutTitle = label;
		faceInfo.className = className;
	}

	public void setFaceFlags(int position, boolean enabled, int faceColor) {
		ShortcutRecord faceInfo = faceInfos[position];
		faceInfo.faceHasColor = enabled;
		faceInfo.faceColor = faceColor;
	}
	

	public void setFaceIconPath(int position, boolean set, String filename) {
		ShortcutRecord faceInfo = faceInfos[position];
		if(set) {
			faceInfo.iconPath = filename;
		} else {
			// An unset path is stored as "", which loadFaceBitmap treats as having no icon.
			faceInfo.iconPath = "";
		}
	}

	public void setFaceBackPath(int position, boolean set, String filename) {
		ShortcutRecord faceInfo = faceInfos[position];
		if(set) {
			faceInfo.backPath = filename;
		} else {
			faceInfo.backPath = "";
		}
		
	}
	
	public ShortcutRecord getFaceInfo(int position) {
		return faceInfos[position];
	}


	protected String flipBack() {
		// One file per tile; for example, tileId 5 gives "tile_5_cube.launchinfo".
		return "tile_"+tileId+"_cube.launchinfo";
	}

	@Override
	public void launch() {
		int realFace = faceIndex;

		if(angle > 45) {
			// the face at faceIndex is the one in front
		} else {
			realFace = faceIndex + 1;
		}
		if(realFace > 3) {
			realFace -= 4;
		}	
		
		ShortcutRecord sr = faceInfos[realFace];
		
		// A disabled face, or an enabled face without a launchable intent, uses the base tile's
		// launch.
		if(!sr.enabled) {
			super.launch();
		} else {
		
			Log.i("gllauncher", "*** realFace "+realFace+" "+sr.launchable+" "+sr.launchIntent);
			if (sr.launchable && sr.launchIntent != null) {
	
				try {
					Context context = view.getContext();
					context.startActivity(sr.launchIntent);					
				} catch (Exception ex) {
					// A failed start shows a toast built from the string resource and the
					// exception message, then ends the launch.
					Log.e("gllauncher", "Failed to start activity " + sr.launchIntent, ex);
					String message = String.format(
							view.getResources().getString(StringResources.errorStartFailed),
							ex.getMessage());
					WPToast toast = WPToast.makeText(view.getContext(), message,
							Toast.LENGTH_LONG);
					toast.show();
					view.endLaunch(true);
				}
			} else {
				super.launch();
			}
		} 
	}


	protected Bitmap loadFaceBitmap(Context context, int face, String cache) {
		ShortcutRecord sr = faceInfos[face]; 
		// Returns null when no icon path is set.
		if(sr.iconPath != null && !"".equals(sr.iconPath)) {
			Bitmap bitmap = null;
			BufferedInputStream input = null;

			// try to get from cache			
			try {
				// A cached PNG under the given name is tried first and returned as soon as it
				// decodes. On any failure the code falls back to loading from the path.
				input = new BufferedInputStream(context.openFileInput(cache));
				bitmap = BitmapUtil.decodeStream(input);
				return bitmap;
			} catch (Exception ex) {
				Log.i("gllauncher", "No cache "+cache, ex);
			} finally {
				if(input != null) {
					try { input.close(); } catch(Exception ex) {}
				}
			}
			// Paths under the asset prefix are read from the app's assets; any other path is
			// loaded as a URI for this tile and face.
			if(sr.iconPath.startsWith("file:///android_asset/")) {
				bitmap = loadFromAssets(context, Uri.parse(sr.iconPath));
			} else {
				bitmap = loadFaceFromUri(context, Uri.parse(sr.iconPath), tileId, face);
			}
			
			if(bitmap != null && !bitmap.isRecycled()) {
				BufferedOutputStream bos = null;
				// cache
				try {
					bos = new BufferedOutputStream(context.openFileOutput(cache, Context.MODE_PRIVATE));
					
					// The loaded bitmap is saved as PNG under the cache name, so the next call
					// reads it from the cache. A failed write is only logged.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} catch(Exception ex) {
					Log.w("gllauncher", "Can't create cache "+cache, ex);
				} finally {
					try{bos.close();}catch(Exception ex) {}
				}
				
			}
			return bitmap;
		} else {
			return null;
		}
	}

	
	protected Bitmap loadBackFaceBitmap(Context context, int face, String cache) {
		ShortcutRecord sr = faceInfos[face];
		// Does the same as loadFaceBitmap, but for backPath, and asset paths go through
		// loadFromAssetsTransformed.
		if(sr.backPath != null && !"".equals(sr.backPath)) {
			Bitmap bitmap = null;
			BufferedInputStream input = null;

			// try to get from cache			
			try {
				input = new BufferedInputStream(context.openFileInput(cache));
				bitmap = BitmapUtil.decodeStream(input);
				return bitmap;
			} catch (Exception ex) {
				Log.i("gllauncher", "No cache "+cache, ex);
			} finally {
				if(input != null) {
					try { input.close(); } catch(Exception ex) {}
				}
			}
			if(sr.backPath.startsWith("file:///android_asset/")) {
				bitmap = loadFromAssetsTransformed(context, Uri.parse(sr.backPath));
			} else {
				bitmap = loadFaceFromUri(context, Uri.parse(sr.backPath), tileId, face);
			}
			
			if(bitmap != null && !bitmap.isRecycled()) {
				BufferedOutputStream bos = null;
				// cache
				try {
					bos = new BufferedOutputStream(context.openFileOutput(cache, Context.MODE_PRIVATE));
					
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				} catch(Exception ex) {
					Log.w("gllauncher", "Can't create cache "+cache, ex);
				} finally {
					try{bos.close();}catch(Exception ex) {}
				}
				
			}
			return bitmap;
		} else {
			return null;
		}
	}

		
	public void launchDataFileName() {
		
	}
	

	@Override
	protected void onColorChanged() {
		super.onColorChanged();
		int faceCount = hasLaunchData();
		
		for(int i = 0; i < faceCount; ++i) {
			// Only faces already set up by snapBack are pointed at the cache again.
			if(faceCanvases[i] != null) {
				prepareFace(i);
			}
		}
		
		if(cacheBitmap != null && !cacheBitmap.isRecycled()) {
			// The cache is cleared before the new color is drawn, so a translucent tile color does
			// not blend over the old one.
			cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			cacheCanvas.drawColor(tileColor);
		}
	}

}
