/*
 * Background job that turns contacts into pictures for one flip round. run counts itself in the
 * owner's runningFlips while flipTiles works, and logs anything thrown. flipTiles reads every
 * contact id once, then makes callback.getIndex() bitmaps: cell-sized, or double each side for a
 * quad round. Each is filled with a shuffled contact's photo or, lacking one, a tile-colour shade,
 * and is posted through the handler.
 */
package info.wellavan.launcher7.tiles;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import info.wellavan.launcher7.BitmapUtil;

import java.util.ArrayList;
import java.util.Collections;

class FlipWorkerThread extends Thread {
	final ContactMosaicView owner;
	private final TileCallback callback;
	private final boolean fillAll;
	private final Handler handler;

	FlipWorkerThread(ContactMosaicView v,TileCallback c,boolean f,Handler h) {
		owner=v;
		callback=c;
		fillAll=f;
		handler=h;
	}

	@Override
	public void run() {
		// 3 is below Thread.NORM_PRIORITY (5), so decoding yields to normal-priority threads.
		Thread.currentThread().setPriority(3);
		owner.runningFlips.addAndGet(1);
		try {
			flipTiles();
		}
		catch (Exception x) {
			Log.e("gllauncher","Exception in flipping thread",x);
		}
		catch (Error x) {
			Log.e("gllauncher","Error in flipping thresd",x);
		}
		owner.runningFlips.addAndGet(-1);
	}
	void flipTiles() {
	Context c = owner.view.getContext();
	Cursor cursor = c.getContentResolver().query(Contacts.CONTENT_URI,
            ContactMosaicView.projection,
            ContactMosaicView.selectionClause, 
            ContactMosaicView.EMPTY_SELECTION_ARGS, 
            null);
	ArrayList<Long> contacts = new ArrayList<Long>();
	if (cursor!=null && cursor.moveToFirst()) {
		do {
		      long contactId = cursor.getLong(cursor.getColumnIndex(Contacts._ID));
		      contacts.add(contactId);
		} while (cursor.moveToNext());
	}
	if (cursor!=null) {
		cursor.close();
	}
	Bitmap result;
	Canvas resultCanvas;
	int s= (int) Math.ceil((double)Tile.tileSize/3);
	int contactCount = contacts.size();
	// One bitmap per step: one for a quad round, nbr for a single round.
	for (int i = 0; i<callback.getIndex();i++) {
		result = BitmapUtil.createBitmapSafe(s * (fillAll ? 2 : 1),s * (fillAll ? 2 : 1),Bitmap.Config.RGB_565,owner);
		resultCanvas = new Canvas(result);
		Collections.shuffle(contacts);
		Bitmap contactPic = null;
		try {
			// A quad picture tries contacts in shuffled order until one has a photo. A single
			// picture tries only the first, so it falls back to colour more often.
			if (fillAll) {
				contactPic = null;
				for (int j = 0;j<contactCount; j++) {
					contactPic = ContactMosaicView.loadContactPhoto(owner.view.getContext(),contacts.get(j));
					if (contactPic!=null) {
						break;
					}
				}
			} else {
				if (contacts.size() > 0) {
					long cid = contacts.get(0);
					contactPic = ContactMosaicView.loadContactPhoto(owner.view.getContext(),cid);
				}
			}
		} catch (OutOfMemoryError x) {
			contactPic = null;
		}
		// colorIndex cycles 0, 1, 2: plain colour, then dimColor levels 2 and 4. The lock keeps
		// parallel workers from sharing a step.
		if (contactPic==null) {
			// no photo: fill with the tile color, dimmed in turns
			synchronized (owner) {
			if (owner.colorIndex>0) {
				resultCanvas.drawColor(ContactMosaicView.dimColor(owner.tileColor,owner.colorIndex*2));
			}
			else {
				resultCanvas.drawColor(owner.tileColor);
			}
			owner.colorIndex++;
			if (owner.colorIndex>2) {
				owner.colorIndex=0;
			}
			}
		}
		else {
			Paint p = owner.createPaint();
			// The whole photo is scaled to fill the bitmap, so its aspect ratio is not kept.
			resultCanvas.drawBitmap(
				contactPic,
				new Rect(0,0,contactPic.getWidth(),contactPic.getHeight()),
				new Rect(0,0,result.getWidth(),result.getHeight()),
				p
			);
			contactPic.recycle();
		}
		// The bitmap passes to the handler as message obj, and this thread no longer touches it.
		Message msg = handler.obtainMessage(1,result);
		handler.sendMessage(msg);
	}
	
	}
}
