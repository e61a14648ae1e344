/*
 * A pending flip: when tick should start it, in epoch ms, and which cell (0–8).
 */
package info.wellavan.launcher7.tiles;

class ScheduledFlip {
	final ContactMosaicView owner;

	ScheduledFlip(ContactMosaicView v) {
		owner=v;
	}

	long time;
	int tileIndex;
}
