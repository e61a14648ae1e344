/*
 * Waits for the page to finish before capturing it. Pictures that arrive while the shared flag is
 * false are ignored. The first one after it is set goes to the tile with the requested size, and
 * then the listener detaches.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Picture;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

class WebTilePictureListener implements WebView.PictureListener {
	final WebTile tile;
	private final AtomicBoolean loaded;
	private final int position;

	WebTilePictureListener(WebTile webtile, AtomicBoolean loadedFlag,
			int i) {
		tile = webtile;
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
