/*
 * Renders a web page offscreen and turns a snapshot of it into a square tile image. startLoad,
 * also reached through getTile, builds a 640x480 WebView with JavaScript, plugins and caching off.
 * It wires in three helpers that share one AtomicBoolean: the view client sets it when the page
 * finishes, the chrome client stores progress and drops the icon, and the picture listener calls
 * onPictureReady once the flag is set. onPictureReady keeps a raw bitmap and clears icon.
 * buildIcon scales that bitmap over the theme color, saves it as tile_<id>.png and frees it.
 * Otherwise initMatrices reloads that file or draws a loading placeholder.
 */
package info.wellavan.launcher7.tiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.WebtileSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebTile extends ShortcutTile implements TileProvider {

	/**
	 * Page address, taken from appName in the constructor and passed to loadUrl by loadPage.
	 */
	private String url;
	private Paint tilePaint;
	/**
	 * Raw page snapshot set by onPictureReady; buildIcon consumes and recycles it, so it is
	 * non-null only between a capture and the next icon build.
	 */
	private Bitmap tileBitmap = null;
	/**
	 * Load percentage written by WebTileChromeClient and shown in the placeholder text.
	 */
	int progress;

	@Override
	public Tile getTile(int position) {
		return startLoad(position);
	}

	@Override
	public Tile saveTileColor(Context c, int color) {
		return setupTile(c, color);
	}

	public WebTile(TestView view, int gridX, int gridY, int columnSpan,
			String appName, String action, String data, int color) {
		super(view, gridX, gridY, columnSpan, 0, "", appName, action, data, color);
		url = appName;
		tilePaint = createPaint();
		tilePaint.setTextSize(dp(24));
	}

	/**
	 * The color argument is unused: tileColor always comes from the saved settings' theme color,
	 * and alpha is reset to fully opaque.
	 */
	public WebTile setupTile(Context context, int color) {
		tileColor = TileDatabase.getInstance(context).loadSettings().themeColor;
		setAlpha(255);
		return this;
	}

	/**
	 * Restores the theme color and attaches the view; no page load is started here.
	 */
	@Override
	public void initialize(Context context, TestView view) {
		setupTile(context, 0);
		this.view = view;
	}

	/**
	 * Starts an asynchronous load, so the returned tile gets its image later through
	 * onPictureReady; a position other than -1 becomes the snapshot's side in pixels.
	 */
	public WebTile startLoad(int position) {
		loadPage(position);
		return this;
	}

	/**
	 * Also removes the cached snapshot file; a missing file or any other failure is ignored.
	 */
	@Override
	public void deleteFiles() {
		super.deleteFiles();
		try {
			view.getContext().deleteFile("tile_" + tileId + ".png");
		} catch (Exception e) {
		}
	}
	/**
	 * Opens activityName, not url, as a URI with whatever app handles ACTION_VIEW; any failure,
	 * such as no handler, shows a short toast instead.
	 */
	@Override
	public void launch() {
		try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(activityName));
		    view.getContext().startActivity(i);
		}catch (Exception e) {
			Toast.makeText(view.getContext(), "Failed to open url " + activityName, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadPage(final int position) {
		final WebView webView = new WebView(view.getContext());
		final AtomicBoolean loaded = new AtomicBoolean(false);
		webView.setWebViewClient(new WebTileViewClient(this, loaded));
		webView.setWebChromeClient(new WebTileChromeClient(this));
		// Always fetches fresh content rather than a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setPluginsEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setJavaScriptEnabled(false);

		webView.setPictureListener(new WebTilePictureListener(this, loaded,
				position));
		// Gives the offscreen view a fixed size, since it is never attached to a window and so
		// gets no layout otherwise.
		webView.layout(0, 0, 640, 480);
		webView.loadUrl(url);
		Log.i("gllauncher", "Web tile load started.");
	}

	void onPictureReady(final WebView webView, final Picture picture,
			int position) {
		// Frees a previous snapshot that buildIcon has not consumed yet.
		if (tileBitmap != null) {
			if (!tileBitmap.isRecycled()) {
				BitmapUtil.recycleBitmap(tileBitmap);
			}
			tileBitmap = null;
		}

		int w, h;
		// -1 keeps the picture's own size; any other value gives a square, e.g. 173 yields a
		// 173x173 bitmap holding the top-left of the page.
		if (position == -1) {
			w = picture.getWidth();
			h = picture.getHeight();
		} else {
			w = h = position;
		}
		tileBitmap = BitmapUtil.createBitmapSafe(w, h, Bitmap.Config.ARGB_8888, this);
		picture.draw(new Canvas(tileBitmap));
		// Drops the current icon so a new one can be built from tileBitmap.
		icon = null;
		view.postInvalidate();
	}

	@Override
	protected Bitmap buildIcon() {
		Bitmap result;
		if (tileBitmap != null && !tileBitmap.isRecycled()) {
			result = BitmapUtil.createBitmapSafe(tileSize, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas c = new Canvas(result);
			// Clears the bitmap, then fills it with tileColor so transparent page areas show the
			// theme color.
			c.drawColor(0, PorterDuff.Mode.CLEAR);
			c.drawColor(tileColor);
			// Stretches the whole snapshot into the tileSize square, e.g. a 640x480 picture into
			// 200x200, distorting the aspect ratio.
			c.drawBitmap(tileBitmap, new Rect(0, 0, tileBitmap.getWidth(),
					tileBitmap.getHeight()), new Rect(0, 0, result.getWidth(),
							result.getHeight()), tilePaint);
			// The snapshot is used once; later builds read the saved PNG through initMatrices.
			BitmapUtil.recycleBitmap(tileBitmap);
			tileBitmap = null;
			saveTileBitmap(result);
		} else {
			result = initMatrices();
		}
		return result;
	}

	/**
	 * Writes the PNG to app-private storage (mode 0), replacing any older file; if the file cannot
	 * be opened, nothing is saved.
	 */
	protected void saveTileBitmap(Bitmap tileBitmap) {
		FileOutputStream openFileOutput = null;
		try {
			view.getContext().deleteFile("tile_" + tileId + ".png");
			openFileOutput = view.getContext().openFileOutput(
					"tile_" + tileId + ".png", 0);
			tileBitmap.compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);

		} catch (FileNotFoundException e) {
		} finally {
			if (openFileOutput != null) {
				try {
					openFileOutput.close();
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Reloads the saved snapshot scaled to tileSize; if no file exists yet, returns a
	 * theme-colored placeholder showing the current progress.
	 */
	protected Bitmap initMatrices() {
		Bitmap result;
		FileInputStream openFileInput = null;
		try {
			openFileInput = view.getContext().openFileInput(
					"tile_" + tileId + ".png");
			Bitmap buildBitmap = BitmapUtil.decodeStream(openFileInput);
			result = BitmapUtil.createBitmapSafe(tileSize, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas c = new Canvas(result);
			c.drawBitmap(buildBitmap, new Rect(0, 0, buildBitmap.getWidth(),
					buildBitmap.getHeight()),
					new Rect(0, 0, tileSize, tileSize), tilePaint);
			BitmapUtil.recycleBitmap(buildBitmap);
		} catch (FileNotFoundException e) {
			// No cached snapshot yet: draw a placeholder with the load progress
			result = BitmapUtil.createBitmapSafe(tileSize, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas placeholderCanvas = new Canvas(result);
			placeholderCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			placeholderCanvas.drawColor(tileColor);
			// The text baseline sits 8 pixels above the bottom edge, starting 8 pixels from the
			// left.
			placeholderCanvas.drawText("Loading (" + progress + "%)...", 8, tileSize - 8,
					tilePaint);
		} finally {
			if (openFileInput != null)
				try {
					openFileInput.close();
				} catch (Exception e) {
				}
		}
		return result;
	}

	@Override
	public void openEditor() {
		Activity a = (Activity) view.getContext();
		Intent intent = new Intent(a, WebtileSettings.class);
		intent.putExtra("id", getTileId());
		a.startActivityForResult(intent, 896);
	}

}
