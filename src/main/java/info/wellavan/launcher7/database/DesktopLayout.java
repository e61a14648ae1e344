package info.wellavan.launcher7.database;

/**
 * Widget access flags: 1 the widgets menu item, 2 the widgets button and arrow, 4 a right edge
 * fling on the first screen opens the widgets.
 */
public class DesktopLayout
{
	public int flags;
}
