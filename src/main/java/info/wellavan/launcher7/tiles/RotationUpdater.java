package info.wellavan.launcher7.tiles;

import com.a.a.ad;
import com.a.a.w;

class RotationUpdater implements ad
{
	final Tile tile;
	@Override public void a(w animation)
	{
		// Copies the Float from i() into dragX, the same as TiltUpdater; no redraw here.
		this.tile.dragX = ((Float)animation.i()).floatValue();
		return;
	}
	RotationUpdater(Tile paramTile)
	{
		this.tile = paramTile;
	}
}
