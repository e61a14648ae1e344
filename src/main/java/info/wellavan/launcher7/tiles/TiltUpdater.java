package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class TiltUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Copies the Float from i() into dragX; no redraw is requested here.
		this.tile.dragX = ((Float)animation.i()).floatValue();
		return ;
	}
	TiltUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
