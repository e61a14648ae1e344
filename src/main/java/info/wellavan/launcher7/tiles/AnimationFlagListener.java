package info.wellavan.launcher7.tiles;

import com.a.a.a_2;
import com.a.a.b_2;

class AnimationFlagListener implements b_2
{
	final Tile tile;
	@Override public void a(a_2 animation) {

	}
	@Override public void d(a_2 animation) {

	}

	/**
	 * Both b() and c() clear isFlipping; a() and d() do nothing.
	 */
	@Override public void b(a_2 animation)
	{
		this.tile.isFlipping = false;
	}
	@Override public void c(a_2 animation)
	{
		this.tile.isFlipping = false;
	}
	AnimationFlagListener(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
