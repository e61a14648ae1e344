package info.wellavan.launcher7.tiles;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sets the shared flag when the page finishes, so the picture listener can capture the next
 * picture, and shows a short toast with the description of any load error.
 */
class WideWebTileViewClient extends WebViewClient {
	final WideWebTile tile;
	private final AtomicBoolean loaded;

	WideWebTileViewClient(WideWebTile widewebtile, AtomicBoolean loadedFlag) {
		tile = widewebtile;
		loaded = loadedFlag;
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		super.onPageFinished(webview, url);
		Log.i("gllauncher", "Web tile load completed.");
		loaded.set(true);
	}

	/**
	 * Reports the failure only; the loaded flag is left as it is, so capture still depends on
	 * onPageFinished.
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		Toast.makeText(tile.view.getContext(), "Error:" + description,
				Toast.LENGTH_SHORT).show();
	}
}
