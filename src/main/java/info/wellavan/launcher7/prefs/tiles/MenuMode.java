package info.wellavan.launcher7.prefs.tiles;

/**
 * Target of the next picked image. Saved explicitly as 1 and 2, with 0 for none. A new value needs
 * that mapping extended.
 */
enum MenuMode {
	IconMenu, BackgroundMenu
}
