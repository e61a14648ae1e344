/*
 * Loads tile bitmaps from app assets, plain files or the media store and passes them through a
 * BitmapTransform. For the cached path it keeps a PNG copy per tile id in app-private storage.
 * loadFromUri and loadFromUriDefaultTransform lead into loadFromUriOrCache, which reads the cached
 * PNG first and goes to loadFromFile or loadFromMediaStore, with cache writing switched on, only
 * when that file is missing. loadFromUriWithoutCache and loadFaceFromUri never touch the cache.
 * Failures are logged rather than thrown: null is returned or, for the media store, the app's
 * default icon, and the shared outOfMemory flag is raised for callers to check. Transforms receive
 * this cast to Tile, so subclasses must be tiles.
 */
package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import info.wellavan.launcher7.BitmapUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base class for bitmap tiles
 * 
 */
public abstract class BitmapBase {

	/**
	 * Transform used by every loader that is not handed one explicitly; it is given this instance
	 * when the object is built.
	 */
	BitmapTransform transform = new DefaultBitmapTransform(this);
	/**
	 * Raised on out-of-memory errors and also on several other load or cache failures; nothing in
	 * this class clears it.
	 */
	public boolean outOfMemory;
	private Paint paint = new Paint();

	
	/**
	 * Prepares the paint that fitToTile uses, so downscaled icons are smoothed and filtered rather
	 * than jagged.
	 */
	public BitmapBase() {
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
	}

	protected Bitmap loadFromUri(Context context, Uri uri, int tile_id) {
		return loadFromUriDefaultTransform(context, uri, tile_id, false);
	}
	
	protected Bitmap loadFromUriDefaultTransform(Context context, Uri uri, int tile_id, boolean withoutCache) {
		return loadFromUriOrCache(context, uri, tile_id, withoutCache, transform);
	}

	/**
	 * Name of the tile's cache file in app-private storage, for example id 7 gives tile_7.png.
	 */
	public static String cacheFileName(int tile_id) {
		return "tile_" + tile_id + ".png";
	}
	
	/**
	 * Asset URIs skip the cache. Any other URI is served from the cache file when it exists, or
	 * else loaded from its source with caching on. A null or empty URI gives null.
	 */
	protected Bitmap loadFromUriOrCache(Context context, Uri uri, int tile_id, boolean withoutCache, BitmapTransform transform) {
		Log.i("gllauncher", "BitmapBase.loadFromUri() " + uri + " tile_id=" + tile_id);
		Bitmap result = null;
		if (uri == null || "".equals(uri.toString())) {
			return null;
		} else if (uri.toString().startsWith("file:///android_asset/")) {
			result = loadFromAssets(context, uri);
		} else {
			InputStream cacheIn = null;
			try {
				// A missing cache file throws FileNotFoundException, which is the signal to load
				// from the source and write the cache.
				cacheIn = new BufferedInputStream(context.openFileInput(cacheFileName(tile_id)));
				Log.i("gllauncher", "( " + tile_id + " was cached)");
				// A cache file that exists but cannot be decoded yields null, with no fallback to
				// the source.
				result = BitmapFactory.decodeStream(cacheIn);
			} catch (FileNotFoundException e) {
				// not cached yet: load from the source and write the cache
				try {
					if (uri.toString().startsWith("file:///")) {
						result = loadFromFile(context, uri, tile_id, true, transform);
					} else {
						result = loadFromMediaStore(context, uri, tile_id, true, transform);
					}
				} finally {
					if (cacheIn != null) {
						try {
							cacheIn.close();
						} catch (Exception ignored) {
						}
						cacheIn = null;
					}
				}
			} catch (OutOfMemoryError e) {
				Log.e("gllauncher", "Out of memory while loading hub!!!", e);
				outOfMemory = true;
			} finally {
				if (cacheIn != null) {
					try {
						cacheIn.close();
					} catch (Exception ignored) {
					}
					cacheIn = null;
				}
			}
		}
		return result;
	}
	
	protected Bitmap loadFromUriWithoutCache(Context context, Uri uri, int tile_id, boolean withoutCache, BitmapTransform transform) {
		Log.i("gllauncher", "BitmapBase.loadFromUriWithoutCache() " + uri + " tile_id=" + tile_id);
		Bitmap result = null;
		if (uri == null) {
			return null;
		} else if (uri.toString().startsWith("file:///android_asset/")) {
			result = loadFromAssets(context, uri);
		} else if (uri.toString().startsWith("file:///")) {
			result = loadFromFile(context, uri, tile_id, false, transform);
		} else {
			result = loadFromMediaStore(context, uri, tile_id, false, transform);
		}
		return result;
	}
	
	/**
	 * Uses the default transform and no cache; face is only logged.
	 */
	protected Bitmap loadFaceFromUri(Context context, Uri uri, int tile_id, int face) {
		Log.i("gllauncher", "BitmapBase.loadFaceFromUri() " + uri + " tile_id=" + tile_id + " face=" + face);
		Bitmap result = null;
		if (uri == null) {
			return null;
		} else {
			BitmapTransform transform = this.transform;
			if (uri.toString().startsWith("file:///android_asset/")) {
				result = loadFromAssets(context, uri);
			} else if (uri.toString().startsWith("file:///")) {
				result = loadFromFile(context, uri, tile_id, false, transform);
			} else {
				result = loadFromMediaStore(context, uri, tile_id, false, transform);
			}
		}
		return result;
	}


	/**
	 * Decodes the full image through the content resolver and transforms it. When the flag is
	 * true, it replaces the tile's cache file with a PNG of the result.
	 */
	private Bitmap loadFromMediaStore(Context context, Uri uri, int tile_id, boolean withoutCache, BitmapTransform transform) {
		Bitmap result;
		try {
			result = transform.transform((Tile) this, MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri));
			if (withoutCache) {
				OutputStream os = null;
				// Deleting first means a failed open leaves no earlier cache file behind.
				context.deleteFile(cacheFileName(tile_id));
				try {
					os = new BufferedOutputStream(context.openFileOutput(cacheFileName(tile_id), Context.MODE_PRIVATE));
					if (os != null) {
						result.compress(Bitmap.CompressFormat.PNG, 100, os);
					}
				} catch (OutOfMemoryError e) {
					Log.e("gllauncher", "Out of memory error while creating cached image from media store.", e);
					outOfMemory = true;
				} catch (Exception e) {
					Log.e("gllauncher", "Error while creating cached image.", e);
					outOfMemory = true;
				} finally {
					try {
						if (os != null) {
							os.close();
						}
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Exception e) {
			Log.e("gllauncher", "Error while accessing media store.", e);
			outOfMemory = true;
			// Any failure falls back to the app's default icon, so the tile still gets an image.
			result = ((info.wellavan.launcher7.Launcher7App) context.getApplicationContext()).getDefaultIcon();
		} catch (OutOfMemoryError e) {
			Log.e("gllauncher", "Out of memory while getting image from media store.", e);
			outOfMemory = true;
			result = ((info.wellavan.launcher7.Launcher7App) context.getApplicationContext()).getDefaultIcon();
		}
		return result;
	}


	/**
	 * Decodes in two passes, bounds first and then a subsampled decode, before transforming and,
	 * when the flag is true, writing the cache.
	 */
	private Bitmap loadFromFile(Context context, Uri uri, int tile_id, boolean withoutCache, BitmapTransform transform) {
		InputStream is = null;
		Bitmap result = null;
		try {
			is = new BufferedInputStream(new FileInputStream(uri.getPath()));
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The bounds pass uses its own stream so that is stays at the start for the real
			// decode.
			InputStream boundsIs = new FileInputStream(uri.getPath());
			try {
				BitmapFactory.decodeStream(boundsIs, null, options);
			} finally {
				try {
					boundsIs.close();
				} catch (Exception ignored) {
				}
			}
			// The size limit is two tiles plus the gap between them.
			int max = Tile.tileSize * 2 + Tile.gap;
			
			int scale = 1;
			if (options.outHeight > max || options.outWidth > max) {
			    // Picks the power of two nearest the needed shrink factor. For example, with max
			    // 400 and a largest side of 1600 the ratio is 0.25, log ratio / log 0.5 = 2, so
			    // scale is 4; with a side of 1000 it is 1.32, which rounds to 1 and gives scale 2,
			    // leaving 500 px, above max.
			    scale = (int)Math.pow(2, (int) Math.round(Math.log(max / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));
			}
			
			BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
			sampleOptions.inSampleSize = scale;
			Log.i("gllauncher", "LOADBITMAP: using sample size " + sampleOptions.inSampleSize);
			OutputStream cacheOut = null;
			try {
				Bitmap aa = BitmapFactory.decodeStream(is, null, sampleOptions);
				try {
					// Closed as soon as decoding finishes so the file is released before the
					// transform runs.
					is.close();
				} catch (Exception ignored) {
				}
				aa = transform.transform((Tile) this, aa);
				if (withoutCache) {
					context.deleteFile(cacheFileName(tile_id));
					cacheOut = new BufferedOutputStream(context.openFileOutput(cacheFileName(tile_id), Context.MODE_PRIVATE));
					if (cacheOut != null) {
						aa.compress(Bitmap.CompressFormat.PNG, 100, cacheOut);
					}
				}
				result = aa;
			} catch (OutOfMemoryError e) {
				Log.e("gllauncher", "Out of memory while loading hub!!!!!", e);
				 outOfMemory = true;
			} catch (FileNotFoundException e) {
				// the cache file could not be created; nothing is returned
			} finally {
				try {
					is.close();
				} catch (Exception ignored) {
				}
				if (cacheOut != null) {
					try {
						cacheOut.close();
					} catch (Exception ignored) {
					}
				}
			}
		} catch (Exception e) {
			// Any other failure, including a missing source file, is logged and null is returned.
			Log.i("gllauncher", "Can't open bitmap", e);
		}
		return result;
	}


	/**
	 * Decodes an asset as is, without transform or cache; it returns null on failure.
	 */
	protected Bitmap loadFromAssets(Context context, Uri uri) {
		InputStream is = null;
		Bitmap result = null;
		try {
			// strip the "file:///android_asset/" prefix
			is = context.getResources().getAssets().open(uri.toString().substring(22));
			result = BitmapUtil.decodeStream(is);
		} catch (OutOfMemoryError e) {
			outOfMemory = true;
			Log.e("gllauncher", "Out of memory loading hub!!!", e);
		} catch (Exception e) {
			Log.e("gllauncher", "failed to open ", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	/**
	 * Works like loadFromAssets but runs the decoded bitmap through the default transform. A null
	 * or recycled decode returns null before the transform is reached.
	 */
	protected Bitmap loadFromAssetsTransformed(Context context, Uri uri) {
		InputStream is = null;
		Bitmap result = null;
		try {
			// strip the "file:///android_asset/" prefix
			is = context.getResources().getAssets().open(uri.toString().substring(22));
			Bitmap decoded = BitmapUtil.decodeStream(is);
			if (decoded == null || decoded.isRecycled()) {
				return null;
			} else {
				result = transform.transform((Tile) this, decoded);
			}
		} catch (OutOfMemoryError e) {
			outOfMemory = true;
			Log.e("gllauncher", "Out of memory loading hub!!!", e);
		} catch (Exception e) {
			Log.e("gllauncher", "failed to open ", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
		}
		return result;
	}

	
	protected int getTileSize() {
		return Tile.tileSize;
	}
	

	public abstract int getItemSize();

	/**
	 * Scales any icon that is not exactly tileSize square onto a new tileSize square and recycles
	 * the input, so callers must use only the returned bitmap. An icon that already fits is
	 * returned as the same object.
	 */
	protected Bitmap fitToTile(Bitmap icon) {
		if (icon.getWidth() != Tile.tileSize || icon.getHeight() != Tile.tileSize) {
			// resize
	        Bitmap resized = Bitmap.createBitmap(Tile.tileSize, Tile.tileSize, Bitmap.Config.ARGB_8888);
	        Canvas canvas = new Canvas(resized);
	        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), new Rect(0, 0, Tile.tileSize, Tile.tileSize), paint);
	        BitmapUtil.recycleBitmap(icon);
	        icon = resized;
		}
		return icon;
	}

	
}
