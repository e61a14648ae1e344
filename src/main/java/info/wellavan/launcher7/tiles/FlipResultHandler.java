/*
 * Runs on the looper it was created on, receives each picture a FlipWorkerThread posts and passes
 * it to the round's callback. Afterwards it recycles the picture unless the callback already did,
 * or recycles it anyway when there is no callback.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import info.wellavan.launcher7.BitmapUtil;

class FlipResultHandler extends Handler {
	final ContactMosaicView owner;
	private final TileCallback callback;

	FlipResultHandler(ContactMosaicView v,TileCallback c) {
		owner=v;
		callback=c;
	}

    @Override
    public void handleMessage(Message message) {
        Bitmap result = (Bitmap) message.obj;
        if (callback!=null) {
        	callback.onBitmap(result);
        }
        if (result!=null && !result.isRecycled()) {
        	BitmapUtil.recycleBitmap(result);
        }
    }

}
