package info.wellavan.launcher7.anim;

/**
 * A tile with a running animation: tick is called about every 15 ms while it is registered
 * (true), and with false when the tile is off the screen.
 */
public interface TileListener {
	void tick(boolean onScreen);
}
