package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

import info.wellavan.launcher7.anim.AnimationListener;

class RestoreListener extends AnimationListener
{
	final Tile tile;
	@Override public void b(a_2 animation)
	{
		// Delegates to tile.restore() when b() is called.
		this.tile.restore();
		return ;
	}
	RestoreListener(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
