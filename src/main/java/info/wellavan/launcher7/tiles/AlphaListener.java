package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class AlphaListener implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// The value from i() is an Integer here, unlike in the Float updaters.
		this.tile.alpha = ((Integer)animation.i()).intValue();
		this.tile.view.postInvalidate();
		return ;
	}
	AlphaListener(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
