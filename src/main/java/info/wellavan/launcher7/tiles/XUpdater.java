package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;
import android.content.res.Configuration;

import info.wellavan.launcher7.TestView;

class XUpdater implements ValueAnimator.AnimatorUpdateListener
{
	final Tile tile;
	@Override public void onAnimationUpdate(ValueAnimator animation)
	{
		this.tile.jumpAnchor.x = ((Float)animation.getAnimatedValue()).floatValue();
		// The drag offset minus scroll position is added only while dragging in any orientation
		// but portrait. There is no redraw here.
		if (this.tile.isDragging && TestView.orientation != Configuration.ORIENTATION_PORTRAIT)
		{
			this.tile.jumpAnchor.x += this.tile.dragOffset - this.tile.view.scrollY;
		}
		return ;
	}
	XUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
