/*
 * States for SwipeTile, which starts in IDLE and is set back to IDLE whenever a flip ends.
 */
package info.wellavan.launcher7.tiles;

enum SwipeState {
    IDLE,
    START_SW,
    HOLD_SW,
    END_SW,
    IDLE_FOR_FLIP,
    ICON_FLY
}
