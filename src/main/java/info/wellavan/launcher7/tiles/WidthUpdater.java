package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class WidthUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Writes the Float from i() into rotation and redraws.
		this.tile.rotation = ((Float)animation.i()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	WidthUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
