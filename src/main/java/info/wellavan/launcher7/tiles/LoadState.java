/*
 * Six named loading phases, from idle through waits for tiles or pictures.
 */
package info.wellavan.launcher7.tiles;

enum LoadState {
    IDLE, SMALL_TILES, BIG_TILES, WAIT_FOR_TILES, WAITING_FOR_PICS, WAIT_FOR_SMALL_TILES
}
