package info.wellavan.launcher7.tiles;

/**
 * A tile whose content is loaded for a given size (web tiles): loads it again and returns the tile.
 */
public interface TileProvider {
    Tile getTile(int size);
}
