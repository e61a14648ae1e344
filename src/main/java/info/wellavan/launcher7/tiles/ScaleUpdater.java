package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class ScaleUpdater implements ad
{
	final Tile tile;
	/**
	 * Copies the Float from i() into nodOffsetY, then redraws.
	 */
	@Override public void a(w animation)
	{
		this.tile.nodOffsetY = ((Float)animation.i()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	ScaleUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
