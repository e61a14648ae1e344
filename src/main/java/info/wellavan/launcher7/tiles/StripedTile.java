/*
 * A base tile whose stripe size is a third of the tile's side, rounded up by the check after
 * Math.round.
 */
package info.wellavan.launcher7.tiles;

public class StripedTile extends BaseTile{

	private int stripeSize = 620;
	
	public StripedTile(int x, int y, int td, String c, String p, String p2, int tc) {
		super(x, y, td, 0, c, p, p2, null, tc);
		// a third of the tile, rounded up
		stripeSize = Math.round(tileTileWidthHeight / 3f);
		if(stripeSize * (3) < tileTileWidthHeight) {
			stripeSize += 1;
		}
	}
}
