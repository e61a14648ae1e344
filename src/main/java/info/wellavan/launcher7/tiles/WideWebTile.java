/*
 * Same flow as the square web tile, but for a tile two cells wide: the page is laid out at
 * 800x360, cached content is allowed, and images are tileSize*2+gap wide by tileSize tall.
 * Allocating the snapshot can run out of memory, so onPictureReady retries at a smaller size and
 * finally falls back to the application's shared default icon. isDefaultIcon guards both places
 * that recycle tileBitmap, so that shared bitmap is never freed. Progress arrives as loadProgress,
 * which resets to 0 on each load.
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
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.Launcher7App;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.prefs.WebtileSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public class WideWebTile extends AppTile implements TileProvider {

    private String url;
	private Paint tilePaint;
	private Bitmap tileBitmap = null;
	int loadProgress;

	@Override
	public Tile getTile(int position) {
		return startLoad(position);
	}

	@Override
	public Tile saveTileColor(Context c, int color) {
		return setupTile(c, color);
	}

	/**
	 * Passes no view to the superclass; initialize sets the view that loading, the file methods
	 * and launch all use.
	 */
	public WideWebTile(int gridX, int gridY, int size, String appName,
			String action, String data, boolean flag, int color) {
		super(gridX, gridY, size, 0, "", appName, action, data, flag, color);
		url = appName;
		initPaint();
	}

	public WideWebTile(TestView view, int gridX, int gridY, int columnSpan,
			String appName, String action, String data, int color) {
		super(view, gridX, gridY, columnSpan, 0, "", appName, action, data, color);
		url = appName;
		initPaint();
	}

	private void initPaint() {
		tilePaint = createPaint();
		tilePaint.setTextSize(dp(24));
	}

	/**
	 * Compares by identity with the application's shared default icon, so the shared bitmap can be
	 * skipped when recycling.
	 */
	private boolean isDefaultIcon(Bitmap b) {
		return b == ((Launcher7App)view.getContext().getApplicationContext()).getDefaultIcon();
	}

	/**
	 * The color argument is unused: tileColor always comes from the saved theme color, and alpha
	 * is set to fully opaque.
	 */
	public WideWebTile setupTile(Context context, int color) {
		tileColor = TileDatabase.getInstance(context).loadSettings().themeColor;
		setAlpha(255);
		return this;
	}

	@Override
	public void initialize(Context context, TestView view) {
		setupTile(context, 0);
		this.view = view;
	}

	/**
	 * Starts an asynchronous load; a position other than -1 is the snapshot height, and the width
	 * becomes 2*position+gap.
	 */
	public WideWebTile startLoad(int position) {
		loadPage(position);
		return this;
	}

	/**
	 * Also removes the cached snapshot file, ignoring any failure.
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
	 * Opens activityName as a URI with ACTION_VIEW; any failure shows a short toast instead.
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
		// Resets progress so the placeholder starts from 0% on each reload.
		loadProgress = 0;
		webView.setWebViewClient(new WideWebTileViewClient(this, loaded));
		webView.setWebChromeClient(new WideWebTileChromeClient(this));
		// Uses cached content when it is available and falls back to the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setPluginsEnabled(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setSupportMultipleWindows(false);
		webView.getSettings().setSupportZoom(false);

		webView.setPictureListener(new WideWebTilePictureListener(this, loaded,
				position));
		// Measures and then lays out the view at a fixed 800x360, since it is never attached to a
		// window.
		webView.measure(View.MeasureSpec.makeMeasureSpec(800,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360,
				View.MeasureSpec.EXACTLY));
		webView.layout(0, 0, 800, 360);
		// Hints the VM to collect garbage before the page load allocates memory.
		System.gc();
		webView.loadUrl(url);
		Log.i("gllauncher", "Web tile load started.");
	}

	void onPictureReady(final WebView webView, final Picture picture,
			int position) {
		if (tileBitmap != null) {
			if (!tileBitmap.isRecycled() && !isDefaultIcon(tileBitmap)) {
				BitmapUtil.recycleBitmap(tileBitmap);
			}
			tileBitmap = null;
		}

		int w, h;
		// -1 keeps the picture's size but widens it to at least gap+2*tileSize. With tileSize 200
		// and gap 10, an 800-wide picture stays 800 and a 300-wide one becomes 410; otherwise
		// position 173 gives 356x173.
		if (position == -1) {
			w = picture.getWidth();
			h = picture.getHeight();
			if(w<gap+tileSize*2)w=gap+tileSize*2;
		} else {
			h = position;
			w = position*2+gap;
		}
		// On OutOfMemoryError, retries at gap+512 by 256; if that also fails, it uses the shared
		// default icon.
		try {
			tileBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			try {
				tileBitmap = Bitmap.createBitmap(gap+512, 256, Bitmap.Config.ARGB_8888);
			}
			catch(OutOfMemoryError retryError){
				tileBitmap = ((Launcher7App)view.getContext().getApplicationContext()).getDefaultIcon();
			}
		}
		// Draws only into a bitmap this tile allocated, leaving the shared default icon untouched.
		if (tileBitmap != null && !tileBitmap.isRecycled() && !isDefaultIcon(tileBitmap))
			picture.draw(new Canvas(tileBitmap));
		icon = null;
		view.postInvalidate();
	}

	@Override
	protected Bitmap buildIcon() {
		Bitmap result;
		if (tileBitmap != null && !tileBitmap.isRecycled()) {
			result = BitmapUtil.createBitmapSafe(tileSize*2+gap, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas c = new Canvas(result);
			c.drawColor(0, PorterDuff.Mode.CLEAR);
			c.drawColor(tileColor);
			// Stretches the snapshot into the wide tile, e.g. 800x360 into 410x200 when tileSize
			// is 200 and gap is 10.
			c.drawBitmap(tileBitmap, new Rect(0, 0, tileBitmap.getWidth(),
					tileBitmap.getHeight()), new Rect(0, 0, result.getWidth(),
					result.getHeight()), tilePaint);
			if (!isDefaultIcon(tileBitmap))
				BitmapUtil.recycleBitmap(tileBitmap);
			tileBitmap = null;
			// Saves the finished image; later builds reload it through snapBack.
			saveTileBitmap(result);
		} else {
			result = snapBack();
		}
		return result;
	}

	/**
	 * Writes the PNG to app-private storage, replacing any older file; if the file cannot be
	 * opened, nothing is saved.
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
	 * Reloads the saved wide snapshot, or draws a placeholder when no file exists yet.
	 */
	protected Bitmap snapBack() {
		Bitmap result;
		FileInputStream openFileInput = null;
		try {
			openFileInput = view.getContext().openFileInput(
					"tile_" + tileId + ".png");
			Bitmap buildBitmap = BitmapUtil.decodeStream(openFileInput);
			result = BitmapUtil.createBitmapSafe(tileSize*2+gap, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas c = new Canvas(result);
			c.drawBitmap(buildBitmap, new Rect(0, 0, buildBitmap.getWidth(),
					buildBitmap.getHeight()),
					new Rect(0, 0, tileSize*2+gap, tileSize), tilePaint);
			BitmapUtil.recycleBitmap(buildBitmap);
		} catch (FileNotFoundException e) {
			// No cached snapshot yet: draw a placeholder with the load progress
			result = BitmapUtil.createBitmapSafe(tileSize*2+gap, tileSize,
					Bitmap.Config.ARGB_8888, this);
			Canvas placeholderCanvas = new Canvas(result);
			placeholderCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			placeholderCanvas.drawColor(tileColor);
			// The name's baseline sits dp(32) above the bottom and the progress line's dp(8),
			// exactly one 24dp text line apart.
			placeholderCanvas.drawText(activityName, dp(8), tileSize - dp(8) - dp(24), tilePaint);
			placeholderCanvas.drawText("Loading (" + loadProgress + "%)...", dp(8), tileSize
					- dp(8), tilePaint);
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
