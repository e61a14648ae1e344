/*
 * Mutable row and column pair; both start at -1 until assigned.
 */
package info.wellavan.launcher7.database;

public class GridCell
{
	public int row = -1;
	public int column = -1;
}
