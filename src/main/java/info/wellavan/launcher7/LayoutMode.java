/*
 * The two layout modes, IDLE and TILE_LAYOUT; no behaviour is attached to them here.
 */
package info.wellavan.launcher7;

public enum LayoutMode {
    IDLE,
    TILE_LAYOUT,
}
