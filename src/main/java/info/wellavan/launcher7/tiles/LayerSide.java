/*
 * Names the two layer sides a tile can use, front and back.
 */
package info.wellavan.launcher7.tiles;

public enum LayerSide {
    FRONT,
    BACK
}
