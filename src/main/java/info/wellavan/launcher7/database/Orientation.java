/*
 * The two screen orientations, portrait and landscape, as a package-private enum.
 */
package info.wellavan.launcher7.database;

enum Orientation
{
	Portrait,
	Landscape
}
