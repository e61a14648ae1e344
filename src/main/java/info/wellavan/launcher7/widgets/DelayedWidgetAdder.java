/*
 * Rebuilds one saved widget on the workspace when run: it looks up the provider for the stored id,
 * creates the host view and places it at the stored page, cell and span.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetProviderInfo;

class DelayedWidgetAdder implements Runnable {
	final WidgetScreen screen;
	private final WidgetPlacement widget;
	DelayedWidgetAdder(WidgetScreen widgetScreen, WidgetPlacement cw) {
		this.screen=widgetScreen;
		this.widget=cw;
	}
	@Override
	public void run() {
		final AppWidgetProviderInfo appWidget = screen.appWidgetManager.getAppWidgetInfo(widget.widgetId);
		// The cast holds because WidgetHost.onCreateView builds LongPressWidgetView instances.
		final LongPressWidgetView hostView=(LongPressWidgetView) screen.widgetHost.createView(screen, widget.widgetId, appWidget);
		hostView.setAppWidget(widget.widgetId, appWidget);
		hostView.setLongClickable(true);
		hostView.setTag(widget.widgetId);
		screen.workspace.addWidgetView(hostView, widget.screenIndex,widget.cellX,widget.cellY,widget.spanX,widget.spanY);
	}
}
