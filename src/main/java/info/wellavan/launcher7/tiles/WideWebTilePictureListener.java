package info.wellavan.launcher7.tiles;

import android.graphics.Picture;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ignores pictures until the shared flag shows the page has finished. The first picture after that
 * goes to the wide tile with the requested height, and then the listener detaches so no later
 * picture is captured.
 */
class WideWebTilePictureListener implements WebView.PictureListener {
	final WideWebTile tile;
	private final AtomicBoolean loaded;
	private final int position;

	WideWebTilePictureListener(WideWebTile widewebtile, AtomicBoolean loadedFlag,
			int i) {
		tile = widewebtile;
		loaded = loadedFlag;
		position = i;
	}

	@Override
	public void onNewPicture(WebView webview, Picture picture) {
		if (!loaded.get()) {
			return;
		} else {
			Log.i("gllauncher", "WebTile - picture ready.");
			tile.onPictureReady(webview, picture, position);
			webview.setPictureListener(null);
			// The page is captured, so the offscreen WebView is released.
			webview.destroy();
			return;
		}
	}
}
