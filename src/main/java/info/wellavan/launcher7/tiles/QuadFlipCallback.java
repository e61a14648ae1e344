/*
 * Handles the one double-size picture of a quad round. It spreads its four quadrants over a random
 * 2x2 block of the 3x3 grid, then schedules the four cells to flip one after another, delayMs
 * apart with up to ±375 ms jitter each.
 */
package info.wellavan.launcher7.tiles;

import android.graphics.Bitmap;

import info.wellavan.launcher7.BitmapUtil;

class QuadFlipCallback implements TileCallback {
	final ContactMosaicView owner;
	private final int delayMs;

	QuadFlipCallback(ContactMosaicView v,int delay) {
		owner=v;
		delayMs=delay;
	}

	   @Override
		public void onBitmap(Bitmap result) {
			// pick one of the four 2x2 blocks of the 3x3 grid
			int returnIndexes[];
			// Cells are numbered row*3+column, so the blocks are top-left {0,1,3,4}, top-right
			// {1,2,4,5}, bottom-left {3,4,6,7} and bottom-right {4,5,7,8}.
			switch((int)(Math.random()*4)) {
			case 1: {
				int[] block = { 1, 2, 4, 5};
				returnIndexes=block;
				break;
			}
			case 2: {
				int[] block = {3, 4, 6, 7};
				returnIndexes=block;
				break;
			}
			case 3: {
				int[] block = { 4, 5, 7, 8};
				returnIndexes=block;
				break;
			}
			default: {
				int[] block = { 0, 1, 3, 4};
				returnIndexes=block;
			}
			}
			
			owner.drawQuarter(result,0,0,returnIndexes[0]);
			owner.drawQuarter(result,1,0,returnIndexes[1]);
			owner.drawQuarter(result,0,1,returnIndexes[2]);
			owner.drawQuarter(result,1,1,returnIndexes[3]);
			// In one case out of four the order is rotated; this changes only the timing, since
			// the quadrants are already drawn. For the top-left block the flip order 3,1,4,0
			// becomes 0,1,3,4.
			switch((int)(Math.random()*4)) {
			case 1:
			case 2:
			case 3:
				break;
			default:
				int temp=returnIndexes[3];
				returnIndexes[3]=returnIndexes[2];
				returnIndexes[2]=returnIndexes[0];
				returnIndexes[0]=temp;
			}
			
			long now=System.currentTimeMillis();
			ScheduledFlip firstFlip = new ScheduledFlip(owner);
			firstFlip.time=now;
			firstFlip.tileIndex=returnIndexes[2];
			owner.scheduledFlips.add(firstFlip);
			ScheduledFlip secondFlip = new ScheduledFlip(owner);
			secondFlip.time=(long) (now+delayMs+(Math.random()*750-375));
			secondFlip.tileIndex=returnIndexes[1];
			owner.scheduledFlips.add(secondFlip);
			ScheduledFlip thirdFlip = new ScheduledFlip(owner);
			thirdFlip.time=(long) (now+delayMs*2+(Math.random()*750-375));
			thirdFlip.tileIndex=returnIndexes[3];
			owner.scheduledFlips.add(thirdFlip);
			ScheduledFlip fourthFlip = new ScheduledFlip(owner);
			fourthFlip.time=(long) (now+delayMs*3+(Math.random()*750-375));
			fourthFlip.tileIndex=returnIndexes[0];
			owner.scheduledFlips.add(fourthFlip);
			BitmapUtil.recycleBitmap(result);
		}

		@Override
		public int getIndex() {
			// A quad round needs a single picture.
			return 1;
		}
		
	}
