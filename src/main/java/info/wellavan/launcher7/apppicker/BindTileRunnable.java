/*
 * Binds a single widget hub, widget or contacts tile once the plain tiles are laid out, and tracks
 * the slowest of these binds. Each bind time goes to AppListLoader.lastUpdateTimes under the tile
 * id. The loader's shared slowestMillis and slowestName, which bindTiles resets before this pass,
 * keep one "Slowest2: " entry for the slowest bind so far.
 */
package info.wellavan.launcher7.apppicker;

import android.util.Log;

import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;

class BindTileRunnable implements Runnable {

    final LoaderTask loader;
    private final AppListCallbacks callbacks;
    private final boolean isWidgetTile;
    private final boolean isWidgetHub;
    private final boolean isContactsTile;
    private final Tile tile;

    BindTileRunnable(LoaderTask host, AppListCallbacks cb, Tile t, boolean hub, boolean tile, boolean contacts) {
        loader = host;
        callbacks = cb;
        isWidgetHub = hub;
        isWidgetTile = tile;
        isContactsTile = contacts;
        this.tile = t;
    }

    @Override
    public void run() {
        // Nothing is bound or timed if the load stopped or the callbacks were replaced.
        AppListCallbacks current = loader.getCallbacksIfCurrent(callbacks);
        if (current != null) {
            long dstart = System.currentTimeMillis();
            current.addTiles(tile);
            Log.i("gllauncher", "bound tile " + tile.getTileId() + " " + tile);

            long dly = System.currentTimeMillis() - dstart;

            AppListLoader.lastUpdateTimes.put("Widget "
                    + tile.getTileId() + " bind", dly);

            Log.i("gllauncher", "dly=" + dly + " " + loader.slowestMillis);
            // A tie also takes over: with slowestMillis at 40, a 40 ms bind replaces the entry.
            // The old key is removed before the name changes, so only one "Slowest2: " entry
            // exists at a time.
            if (dly >= loader.slowestMillis) {
                loader.slowestMillis = (int) dly;
                AppListLoader.lastUpdateTimes.remove("Slowest2: " +
                        loader.slowestName);
                // The casts rely on the flags, which bindTiles sets from instanceof checks on this
                // same tile. With no flag set, the previous name is kept.
                if (isWidgetHub) {
                    TileWidget widgetHub = (TileWidget) tile;
                    loader.slowestName = "Widgethub_" + widgetHub.widgetId;
                } else if (isWidgetTile) {
                    WidgetTile widgetTile = (WidgetTile) tile;
                    loader.slowestName = "Widgettile_" + widgetTile.widgetId;
                } else if (isContactsTile) {
                    loader.slowestName = "Contactstile";
                }
                AppListLoader.lastUpdateTimes.put("Slowest2: " + loader.slowestName,
                        (long) loader.slowestMillis);
            }
        }
    }
}
