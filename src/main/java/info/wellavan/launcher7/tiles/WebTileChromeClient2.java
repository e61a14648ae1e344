/*
 * Passes WebView load progress to WebTile2: it stores the percent, recycles and clears the current
 * icon, and posts a redraw so the loading text can show the new value.
 */
package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import info.wellavan.launcher7.BitmapUtil;

class WebTileChromeClient2 extends WebChromeClient {
    final WebTile2 tile;
    WebTileChromeClient2(WebTile2 tile) {
	super();
	this.tile = tile;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
	Log.i("gllauncher", "new progress " + newProgress);
	tile.progress = newProgress;
	if(tile.icon != null)
	    BitmapUtil.recycleBitmap(tile.icon);
	tile.icon = null;
	tile.view.postInvalidate();
    }
}
