/*
 * Static holders shared across the package; getCachedView reads widgetHost, so it must be set
 * before that call.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.widget.AbsoluteLayout;

public class WidgetHelper2 {
	public static AppWidgetHost widgetHost;
	public static AppWidgetManager appWidgetManager;
	public static AbsoluteLayout widgetLayout;
}
