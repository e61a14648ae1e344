package info.wellavan.launcher7;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;

import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;
import info.wellavan.launcher7.widgets.WidgetHelper;
import info.wellavan.launcher7.widgets.WidgetHelper2;

/**
 * Places the widget that WidgetOptions returned as a tile on the first free row. Each option goes
 * where the tile reads it back: the size picks the kind, the background is kept in the widgets
 * row, a full tile is the padded kind (15/16) and a live widget gets its widget_<id>_live file.
 * onReject before onAccept shows the tile at once rather than letting it fade in.
 */
class WidgetTileAdder implements ActionCallback {
    final MainScreen screen;
    private final Intent intent;
    private boolean visibleOnLoad;

    WidgetTileAdder(MainScreen mainscreen, Intent data) {
        screen = mainscreen;
        intent = data;
    }

    public void onAccept() {
        final TestView view = LauncherState.mainView;
        if (view == null)
            return;
        final Bundle extras = intent.getExtras();
        final int appWidgetId = extras.getInt("appWidgetId", -1);
        final AppWidgetProviderInfo info = WidgetHelper2.appWidgetManager.getAppWidgetInfo(appWidgetId);
        final WidgetHelper host = (WidgetHelper) WidgetHelper.getCachedView(view, appWidgetId, info);
        final Tile tile = view.addWidget(view.findNextFreeRow(), extras.getString("widgetsize"),
                extras.getString("widgetbkg"), extras.getBoolean("fulltilewidget", false), appWidgetId,
                WidgetHelper2.appWidgetManager, WidgetHelper2.widgetHost, host,
                extras.getBoolean("live", false));
        tile.initialize(screen, view);
        if (visibleOnLoad)
            tile.setAlpha(255);
        view.addTile(tile);
    }

    public void onReject() {
        visibleOnLoad = true;
    }
}
