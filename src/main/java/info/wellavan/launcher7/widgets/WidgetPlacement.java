/*
 * One saved widget: its id, page, top-left cell and cell span.
 */
package info.wellavan.launcher7.widgets;

class WidgetPlacement {
	int widgetId,cellX,cellY,spanX,spanY,screenIndex;

}
