package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class FadeOutUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		this.tile.shakeAngle = ((Float)animation.i()).floatValue();
		float fraction = animation.j();
		// Opaque for the first half of j(), then fades linearly; 0.75 gives 63. The result is
		// clamped at zero.
		if (fraction > 0.5f)
		{
			this.tile.alpha = (int)(255f * (1f - fraction));
			if (this.tile.alpha < 0) {
				this.tile.alpha = 0;
			}
		}
		else
		{
			this.tile.alpha = 255;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	FadeOutUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
