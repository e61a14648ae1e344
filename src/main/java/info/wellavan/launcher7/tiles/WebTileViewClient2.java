/*
 * Sets the shared flag when the page finishes loading; the picture listener built in startLoad
 * with the same AtomicBoolean does not render until then.
 */
package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicBoolean;

class WebTileViewClient2 extends WebViewClient {
    final WebTile2 tile;
    private final AtomicBoolean loaded;
    WebTileViewClient2(WebTile2 tile, AtomicBoolean loaded) {
	super();
	this.tile = tile;
	this.loaded = loaded;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
	super.onPageFinished(view, url);
	Log.i("gllauncher", "Web tile load completed.");
	loaded.set(true);
    }
}
