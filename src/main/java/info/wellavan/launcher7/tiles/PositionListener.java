package info.wellavan.launcher7.tiles;

import com.a.a.a_2;

import info.wellavan.launcher7.anim.AnimationListener;

class PositionListener extends AnimationListener
{
	final Tile tile;
	private final int column;
	private final int row;
	@Override public void b(a_2 animation)
	{
		// Column and row are committed only when b() runs, and updatePosition is called after both
		// are set.
		this.tile.column = this.column;
		this.tile.row = this.row;
		this.tile.updatePosition();
		return ;
	}
	PositionListener(Tile paramTile, int column, int row)
	{
		this.tile = paramTile;
		this.column = column;
		this.row = row;
	}
}
