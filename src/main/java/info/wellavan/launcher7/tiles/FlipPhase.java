/*
 * Seven named flip phases: three per side, then WUT.
 */
package info.wellavan.launcher7.tiles;

enum FlipPhase {
	FRONTSIDE_INIT_BACK_BUFFER,
	FRONTSIDE_FLIP_PICTURE_FRONT,
	FRONTSIDE_FLIP_PICTURE_BACK,
	BACKSIDE_INIT_BACK_BUFFER,
	BACKSIDE_FLIP_PICTURE_FRONT,
	BACKSIDE_FLIP_PICTURE_BACK,
	WUT
}
