/*
 * Callbacks for moved, resized and removed widgets; WidgetScreen applies each one to its saved
 * placements.
 */
package info.wellavan.launcher7.widgets;

public interface WidgetChangeListener {
	public void removeWidget(Integer integer);

	public void resizeWidget(Integer tag, int spanX, int spanY);

	public void moveWidget(int cellId, int pageIndex, int cellX, int cellY);
}
