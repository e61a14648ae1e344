package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class ProgressUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Copies the Float from i() into nodOffsetY, then redraws.
		this.tile.nodOffsetY = ((Float)animation.i()).floatValue();
		this.tile.view.postInvalidate();
		return ;
	}
	ProgressUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
