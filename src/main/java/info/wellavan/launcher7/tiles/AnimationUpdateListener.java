package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

/**
 * Copies each animation update into the tile and repaints.
 */
class AnimationUpdateListener implements ad {
	final Tile tile;

	AnimationUpdateListener(Tile tile) {
		this.tile = tile;
	}

	@Override
	public void a(w animation) {
		// The Float that the animation reports is stored in animatedValue.
		tile.animatedValue = (Float) animation.i();
		tile.view.postInvalidate();
	}
}
