package info.wellavan.launcher7.tiles;

/**
 * The way a tile makes room while another tile is dragged over it: it jumps aside or nods
 * toward an edge. NONE is the resting state.
 */
public enum TileGesture {
    NONE, JUMP_RIGHT, JUMP_LEFT, JUMP_DOWN, JUMP_UP, NOD_LEFT, NOD_RIGHT, NOD_UP, NOD_DOWN
}
