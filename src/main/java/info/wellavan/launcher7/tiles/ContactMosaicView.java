/*
 * Draws a square tile as a 3x3 mosaic of contact photos that turn over at random. tick drives it:
 * on the first call it allocates two buffers per cell and wraps them in FlipTile objects, then
 * every flipInterval ms it starts either a quad round or a round of one to three single cells on a
 * FlipWorkerThread. The pictures come back through FlipResultHandler to a QuadFlipCallback or
 * SequentialFlipCallback. Those draw into cell buffers via drawTile or drawQuarter and queue
 * ScheduledFlip entries. Later ticks start the due flips, advance every cell and invalidate, and
 * buildIcon composes the cells and title into one bitmap.
 */
package info.wellavan.launcher7.tiles;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import info.wellavan.launcher7.BitmapUtil;
import info.wellavan.launcher7.LayoutMode;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.anim.EaseInterpolator;
import info.wellavan.launcher7.anim.EaseType;
import info.wellavan.launcher7.anim.TileListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import android.graphics.Camera;

public class ContactMosaicView extends BaseTile implements TileListener {
	static final String[] EMPTY_SELECTION_ARGS = null;
	static final String selectionClause = null;
	static final String[] projection = new String[] {Contacts._ID};
	static HashMap<Long,Uri> uriCache=new HashMap<Long,Uri>();
	Bitmap mosaicBitmap;
	Canvas frontCanvas;
	/**
	 * Two s-by-s buffers per cell, indexed row*3+column as the quad blocks assume; snapBack
	 * allocates them.
	 */
	Bitmap[] frontTiles=new Bitmap[9];
	Bitmap[] backTiles=new Bitmap[9];
	Canvas[] frontTileCanvases=new Canvas[9];
	Canvas[] backTileCanvases=new Canvas[9];
	boolean initialized;
	/**
	 * Flips waiting for their start time: the callbacks add them and tick drains them.
	 */
	ArrayList<ScheduledFlip> scheduledFlips = new ArrayList<ScheduledFlip>();
	FlipTile[] tiles;
	EaseInterpolator flipInterpolator = new EaseInterpolator(
			EaseType.EaseIn);
	Paint tilePaint;
	public ContactMosaicView(int column, int row, int spanH, String label, String orig,
			String imageUri, int color) {
		super(column,row,spanH,0,label, orig, imageUri,null,color);
		tilePaint = createPaint();
	}
	LoadState state;
	/**
	 * Shade step 0–2 for cells without a photo, shared by all workers under the owner's lock.
	 */
	int colorIndex=0;
	
	/**
	 * Count of FlipWorkerThreads currently inside run; startFlip reads it to cap concurrent
	 * workers.
	 */
	AtomicInteger runningFlips=new AtomicInteger(0);

	public ContactMosaicView(TestView view, int column, int row, int spanH, String label, String orig,
			String imageUri, int color) {
		super(view,column,row,spanH,0,label, orig, imageUri,null,color);
		initMatrices();
	}
	Camera camera = new Camera();
	Matrix matrix = new Matrix();
	void initMatrices() {		
        tilePaint= createPaint();
	}

	@Override
	protected Bitmap buildIcon() {
		// The composite is rebuilt only when missing or recycled; otherwise it is cleared and
		// redrawn in place on each call.
		if (mosaicBitmap==null || mosaicBitmap.isRecycled()) {
			mosaicBitmap=BitmapUtil.createBitmapSafe(Tile.tileSize, Tile.tileSize, Bitmap.Config.ARGB_8888,this);
			frontCanvas=new Canvas(mosaicBitmap);
		}
		frontCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
		// tiles stays null until the first tick, so until then only the plain tile
		// colour is drawn.
		if (tiles!=null) {
			for (int i=0;i<9;i++) {
				tiles[i].draw(frontCanvas,tilePaint);
			}
		}
		else {
			frontCanvas.drawColor(tileColor);			
		}
		// Restores full opacity on the shared paint, which each FlipTile.draw just received,
		// before the title uses it.
		tilePaint.setAlpha(255);
		if (view.largeTiles) {
			tilePaint.setTextSize(dp(20));
		}
		else {
			tilePaint.setTextSize(dp(22));
		}
		
		frontCanvas.drawText((title), dp(8), (tileSize-dp(8)), tilePaint);

		
		return mosaicBitmap;
	}
	@Override
	public void tick(boolean ignoreOut) {
		if (TestView.state!=LayoutMode.IDLE) {
			Log.w("acme","UPDATING WHILE LAYOUT ANIM");
		}
		// The buffers must exist before the FlipTile objects below are built from them, so this
		// block comes first.
		if (!initialized) {
			initialized=true;
			snapBack();
			state=LoadState.IDLE;
		}
		if (tiles==null) {
			tiles = new FlipTile[9];
			for (int i=0;i<tiles.length;i++) {
				tiles[i]=new FlipTile(this,i,frontTiles[i],backTiles[i]);
			}
		}
		long now = System.currentTimeMillis();
		if (now-lastFlipTime>flipInterval) {
			lastFlipTime=now;
			// occasionally flip a 2x2 block, otherwise a few single tiles
			if (Math.random()>0.75 && !flipPending) {
				// d (500–1849 ms) spaces the four cell flips; flipInterval=4d+500 keeps the next
				// round back until the last flip, at most 3d+375, has started. For example d=1000
				// gives 4500 ms.
				int d=(int) (500+Math.random()*1350);
				// Blocks another quad round until a single-cell round resets it.
				flipPending=true;
				flipInterval=4*d+500;

				flipBack(new QuadFlipCallback(this,d));

			}
			else {
				// nbr is 1, 2 or 3 pictures, and the next round comes 3000–4999 ms later.
				int nbr=(int) (1+Math.random()*3);
				ArrayList<Integer> list = new ArrayList<Integer>();
				flipInterval=(int) (3000+2000*Math.random());
				flipPending=false;
				flipFront(new SequentialFlipCallback(this,list,nbr));
			}
		}
		
		// Walks backwards so that removing by index doesn't skip the next entry.
		for (int i=scheduledFlips.size()-1;i>=0;i--) {
			ScheduledFlip sf = scheduledFlips.get(i);
			if (now>=sf.time) {
				scheduledFlips.remove(i);
				tiles[sf.tileIndex].startFlip();
				icon=null;
				view.postInvalidate();
			}
		}
		if (scheduledFlips.size()==0 
			&& state!=LoadState.WAIT_FOR_TILES 
			&& state!=LoadState.WAIT_FOR_SMALL_TILES) {
			state=LoadState.IDLE;
		}

		if (state!=LoadState.WAITING_FOR_PICS) {
			boolean dirty=false;
			
			for (int i=0;i<9;i++) {
				if (tiles[i].advance(now)) {
					dirty=true;
				}
			}
			// The return skips the delayed invalidate, because postInvalidate already schedules a
			// frame.
			if (dirty) {			
				icon=null;
				view.postInvalidate();		
				return;
			}
			view.postInvalidateDelayed(250);
			return;
		}
		view.postInvalidateDelayed(1000);
		
	}

	boolean flipPending=false;
	void drawTile(Bitmap b, int index) {
		// Picks the back canvas when the cell's isFront() is true and the front canvas otherwise.
		Canvas targetCanvas = tiles[index].isFront() ? backTileCanvases[index] : frontTileCanvases[index];
		targetCanvas.drawBitmap(b, 0, 0, tilePaint);
	}
	void drawQuarter(Bitmap b, int qx, int qy, int index) {
		Canvas targetCanvas = tiles[index].isFront() ? backTileCanvases[index] : frontTileCanvases[index];
		// The cell is split into thirds, rounded up. For example, a tileSize of 100 gives s=34.
		// The source is quadrant (qx,qy) of the 2s-square picture a quad worker returns.
		int s = (int)Math.ceil((double)tileSize/3);
		targetCanvas.drawBitmap(b,new Rect(qx*s,qy*s,(qx+1)*s,(qy+1)*s),new Rect(0,0,s,s),tilePaint);
	}

	long lastFlipTime=0;
	int flipInterval=4000;
	void flipFront(TileCallback callback) {
		startFlip(false, callback);
	}
	void flipBack(TileCallback callback) {
		startFlip(true, callback);
	}
	void startFlip(boolean quad, TileCallback callback) {
		// With more than five workers running, the round is dropped, not queued. The handler built
		// here attaches to the calling thread's looper.
		if (runningFlips.get() > 5) {
			Log.w("gllauncher","*** THROTTLING FLIP THREADS. TOO MANY RUNNING RIGHT NOW.");
		} else {
			FlipResultHandler handler = new FlipResultHandler(this,callback);
			FlipWorkerThread worker = new FlipWorkerThread(this,callback,quad,handler);
			worker.start();
		}
	}
	void snapBack() {
		// Cells are ceil(tileSize/3) square (34 for 100), so three of them cover the tile. Front
		// buffers start as the tile colour, and back buffers are left as allocated.
		int s= (int)Math.ceil((double)tileSize/3);
		for (int i = 0;i<frontTiles.length;i++) {
			frontTiles[i] = BitmapUtil.createBitmapSafe(s,s,Bitmap.Config.RGB_565,this);
			frontTileCanvases[i] = new Canvas(frontTiles[i]);

			backTiles[i] = BitmapUtil.createBitmapSafe(s,s,Bitmap.Config.RGB_565,this);
			backTileCanvases[i] = new Canvas(backTiles[i]);
		}
		for (int i=0;i<frontTiles.length;i++) {
			frontTileCanvases[i].drawColor(tileColor);
		}		
	}
	static int dimColor(int color, int level) {
		// Raises lightness: level 2 moves it 30% and level 4 60% of the way toward 241. For
		// lightness 120 these give 156 and 192.
		HslColor hslFrom = new HslColor(color);
		return hslFrom.lightenColor(0.30f * level);
	}
    public static Bitmap loadContactPhoto(final Context context, long id) {
    	ContentResolver cr = context.getContentResolver();
    	Uri uri;
    	// The static cache is shared by every worker thread, so its own lock guards it.
    	synchronized (uriCache) {
    		uri=uriCache.get(id);
    		if (uri==null) {
    			uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
    			uriCache.put(id,uri);
    		}
    	}
        InputStream input = null;
		// Returns null when there is no photo, decoding runs out of memory or any exception
		// occurs; the stream is closed whenever it was opened, and close errors are ignored.
		try {
			input = Contacts.openContactPhotoInputStream(cr, uri);
	        if (input != null) {
	        	try {
	                return BitmapFactory.decodeStream(input);
	            } catch (OutOfMemoryError x) {
	                Log.e("gllauncher","openContactPhotoInputStream(): OOM", x);
                	return null;
	            }
	        }
		} catch (Exception x) {
            Log.e("gllauncher","openContactPhotoInputStream() failed.", x);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
    	return null;
    }

}
