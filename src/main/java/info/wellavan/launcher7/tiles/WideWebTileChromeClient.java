package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import info.wellavan.launcher7.BitmapUtil;

/**
 * Feeds load progress into the wide tile: it stores the percentage in loadProgress, recycles and
 * clears the current icon, then requests a redraw so the placeholder shows the new value.
 */
class WideWebTileChromeClient extends WebChromeClient {
	final WideWebTile tile;

	WideWebTileChromeClient(WideWebTile widewebtile) {
		tile = widewebtile;
	}

	@Override
	public void onProgressChanged(WebView webview, int newProgress) {
		Log.i("gllauncher", (new StringBuilder()).append("new progress ")
				.append(newProgress).toString());
		tile.loadProgress = newProgress;
		if (tile.icon != null) {
			BitmapUtil.recycleBitmap(tile.icon);
		}
		tile.icon = null;
		tile.view.postInvalidate();
	}
}
