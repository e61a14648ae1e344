/*
 * Copies each animation frame's float value into the tile, then asks the tile's view to redraw
 * from any thread.
 */
package info.wellavan.launcher7.tiles;

import android.animation.ValueAnimator;

class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final Tile tile;

	AnimationUpdateListener(Tile tile) {
		this.tile = tile;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		tile.animatedValue = (Float) animation.getAnimatedValue();
		tile.view.postInvalidate();
	}
}
