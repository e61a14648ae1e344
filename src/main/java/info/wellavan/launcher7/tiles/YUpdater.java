package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;
import android.content.res.Configuration;

import info.wellavan.launcher7.TestView;

class YUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.jumpAnchor.y = ((Float)animation.getAnimatedValue()).floatValue();
		// The y counterpart of XUpdater: the drag offset applies only in portrait, then
		// it redraws.
		if (this.tile.isDragging && TestView.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.tile.jumpAnchor.y += this.tile.dragOffset - this.tile.view.scrollY;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	YUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
