package info.wellavan.launcher7.tiles;

import android.animation.Animator;

import info.wellavan.launcher7.anim.AnimationListener;

class PositionListener extends AnimationListener
{
	final Tile tile;
	private final int column;
	private final int row;
	@Override public void onAnimationEnd(Animator animation)
	{
		// Column and row are committed only when onAnimationEnd() runs, and updatePosition is called
		// after both are set.
		this.tile.column = this.column;
		this.tile.row = this.row;
		this.tile.updatePosition();
		return ;
	}
	PositionListener(Tile tile, int column, int row)
	{
		this.tile = tile;
		this.column = column;
		this.row = row;
	}
}
