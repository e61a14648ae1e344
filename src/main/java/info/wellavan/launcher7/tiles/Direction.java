/*
 * Drag direction of a CubeView; None is the resting value.
 */
package info.wellavan.launcher7.tiles;

enum Direction {
	None,Left,Right
}
