package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class ValueUpdater2 implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Copies the Float from i() into nodOffsetY; unlike ProgressUpdater, it does not redraw.
		this.tile.nodOffsetY = ((Float)animation.i()).floatValue();
		return ;
	}
	ValueUpdater2(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
