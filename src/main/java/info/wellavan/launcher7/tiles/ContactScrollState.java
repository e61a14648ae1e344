/*
 * Phases of the contact tile's cycle: three holds, three rolls between.
 */
package info.wellavan.launcher7.tiles;

enum ContactScrollState {

    HOLD_TOP, ROLL_MIDDLE, HOLD_MIDDLE, ROLL_DOWN, HOLD_DOWN, ROLL_UP
}
