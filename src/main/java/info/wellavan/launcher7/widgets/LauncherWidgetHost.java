/*
 * Widget host whose createView builds WidgetHelper views, which can be scanned for changes and
 * drawn into tile bitmaps.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherWidgetHost extends AppWidgetHost {
	public LauncherWidgetHost(Context context, int hostId) {
		super(context, hostId);
	}
	
	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new WidgetHelper(context);
	}
}
