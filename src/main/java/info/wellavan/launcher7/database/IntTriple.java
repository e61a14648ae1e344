/*
 * Groups three ints as one mutable value for passing or returning together.
 */
package info.wellavan.launcher7.database;

public class IntTriple
{
	public int first;
	public int second;
	public int third;
}
