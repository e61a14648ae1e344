package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class FadeInUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		this.tile.shakeAngle = ((Float)animation.i()).floatValue();
		float fraction = animation.j();
		// Alpha ramps over the first 0.19 of j(); for example, 0.1 gives 127. After that it is
		// 255.
		if (fraction < 0.19f)
		{
			this.tile.alpha = (int)(255f * (fraction * 5f));
		}
		else
		{
			this.tile.alpha = 255;
		}
		this.tile.view.postInvalidate();
		return ;
	}
	FadeInUpdater(Tile tile)
	{
		this.tile = tile;
	}
}
