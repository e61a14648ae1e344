package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class ShiftUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Copies the Float from i() into dragY; no redraw is requested here.
		this.tile.dragY = ((Float)animation.i()).floatValue();
		return;
	}
	ShiftUpdater(Tile tile) {
		this.tile = tile;
	}
}
