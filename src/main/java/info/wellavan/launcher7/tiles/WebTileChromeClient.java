/*
 * Feeds WebView load progress into the tile: it stores the percentage, recycles and clears the
 * current icon, then requests a redraw so the placeholder text updates.
 */
package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import info.wellavan.launcher7.BitmapUtil;

class WebTileChromeClient extends WebChromeClient {
	final WebTile tile;

	WebTileChromeClient(WebTile webtile) {
		tile = webtile;
	}

	@Override
	public void onProgressChanged(WebView webview, int newProgress) {
		Log.i("gllauncher", (new StringBuilder()).append("new progress ")
				.append(newProgress).toString());
		tile.progress = newProgress;
		if (tile.icon != null) {
			BitmapUtil.recycleBitmap(tile.icon);
		}
		tile.icon = null;
		tile.view.postInvalidate();
	}
}
