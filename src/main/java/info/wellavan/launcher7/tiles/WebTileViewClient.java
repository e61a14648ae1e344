/*
 * Sets the shared flag once the page finishes loading, which lets the picture listener take the
 * next snapshot; the tile itself is not touched here.
 */
package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

class WebTileViewClient extends WebViewClient {
	final WebTile tile;
	private final AtomicBoolean loaded;

	WebTileViewClient(WebTile webtile, AtomicBoolean loadedFlag) {
		tile = webtile;
		loaded = loadedFlag;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		Log.i("gllauncher", "Web tile load completed.");
		loaded.set(true);
	}
}
