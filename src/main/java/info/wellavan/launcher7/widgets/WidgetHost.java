/*
 * Widget host whose createView builds LongPressWidgetView views; DelayedWidgetAdder's cast to that
 * type relies on this.
 */
package info.wellavan.launcher7.widgets;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class WidgetHost extends AppWidgetHost {
	public WidgetHost(Context context, int hostId) {
		super(context, hostId);
	}
	
	@Override
	protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
		return new LongPressWidgetView(context);
	}
}
