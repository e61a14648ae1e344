package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

import info.wellavan.launcher7.anim.AnimationListener;

class ClearAlphaListener extends AnimationListener
{
	final Tile tile;
	@Override public void b(a_2 animation)
	{
		this.tile.onReset();
		// Set after onReset, so the tile always ends at alpha zero.
		this.tile.alpha = 0;
	}
	ClearAlphaListener(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
