/*
 * Asks the implementer to close; WidgetScreen does so by calling finish.
 */
package info.wellavan.launcher7.widgets;

public interface Finisher {
	public void requestFinish();
}
