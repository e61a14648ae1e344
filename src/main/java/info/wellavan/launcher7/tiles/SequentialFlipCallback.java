/*
 * Handles each picture of a single-cell round. It picks a random cell not yet used in this round,
 * draws the picture there and schedules that cell's flip.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.BitmapUtil;

import java.util.ArrayList;

class SequentialFlipCallback implements TileCallback {
	final ContactMosaicView owner;
	private final ArrayList pickedTiles;
	private final int stepCount;
	int shown;

	SequentialFlipCallback(ContactMosaicView v,ArrayList picks,int steps) {
		owner=v;
		pickedTiles=picks;
		stepCount=steps;
		shown=0;
	}

	   @Override
		public void onBitmap(Bitmap result) {
			 int tid;
			 // Terminates because a round uses at most three of the nine cells; tid autoboxes to
			 // Integer to match the entries added.
			 do {
				tid = (int) (Math.random() * 9);
			 } while (pickedTiles.contains(tid));
			 pickedTiles.add(tid);
			 		
			 if (tid>=0) {
				 owner.drawTile(result,tid);
					ScheduledFlip flip = new ScheduledFlip(owner);
					// shown counts pictures already placed, so successive flips are pushed back 0,
					// 1 and 2 seconds from their arrival.
					flip.time=System.currentTimeMillis()+shown*1000;
					flip.tileIndex=tid;
					owner.scheduledFlips.add(flip);
				 shown++;
			 }
			BitmapUtil.recycleBitmap(result);
		}

		@Override
		public int getIndex() {
			return stepCount;
		}
		
	}
