/*
 * Out flag that scanChildren sets to true on any change and never clears.
 */
package info.wellavan.launcher7.widgets;

public class WidgetUpdateFlag {
	public boolean changed;

}
