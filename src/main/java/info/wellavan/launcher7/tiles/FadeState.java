package info.wellavan.launcher7.tiles;

/**
 * Cross-fade cycle: FADE_IN, then HOLD, then FADE_OUT, then back to FADE_IN.
 */
enum FadeState {

    FADE_IN, HOLD, FADE_OUT
}
