package info.wellavan.launcher7.tiles;

/**
 * Cycle of one folder picture slot: NONE (empty, waiting), FADE_IN, SHOW, FADE_OUT.
 */
enum FadeState2 {
    NONE, FADE_IN, SHOW, FADE_OUT
}
