package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

import info.wellavan.launcher7.TestView;

class YUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.jumpAnchor.y = ((Float)animation.getAnimatedValue()).floatValue();
		// The y counterpart of XUpdater: the drag offset applies only when orientation is 1, then
		// it redraws.
		if (this.tile.isDragging && TestView.orientation == 1)
		{
			this.tile.jumpAnchor.y += this.tile.dragOffset - this.tile.view.scrollY;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	YUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
