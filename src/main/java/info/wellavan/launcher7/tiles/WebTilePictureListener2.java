package info.wellavan.launcher7.tiles;

import android.graphics.Picture;
import android.util.Log;
import android.webkit.WebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders only the first picture after the page finishes, then unregisters so later repaints do
 * not render again, and releases the offscreen WebView.
 */
class WebTilePictureListener2 implements WebView.PictureListener {
    final WebTile2 tile;
    private final AtomicBoolean loaded;
    /**
     * This is the id given to loadPage and is used as the image width.
     */
    private final int size;
    WebTilePictureListener2(WebTile2 tile, AtomicBoolean loaded, int size) {
	this.tile = tile;
	this.loaded = loaded;
	this.size = size;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
	if(loaded.get()) {
	    Log.i("gllauncher", "WebTile - picture ready.");
	    tile.renderPicture(view, picture, size);
	    view.setPictureListener(null);
	    view.destroy();
	}
    }
}
