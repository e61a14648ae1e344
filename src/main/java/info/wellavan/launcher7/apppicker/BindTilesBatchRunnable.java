/*
 * Binds one slice of the tile list, from start up to end and never past limit. It skips widget,
 * widget hub and contacts tiles, which bindTiles later binds one by one. Each plain bind is timed,
 * the slowest is kept under a "Slowest1: " key in AppListLoader.lastUpdateTimes, and a time for
 * the batch is recorded.
 */
package info.wellavan.launcher7.apppicker;

import android.util.Log;

import info.wellavan.launcher7.tiles.ContactMosaicView;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileWidget;
import info.wellavan.launcher7.tiles.WidgetTile;

import java.util.ArrayList;

class BindTilesBatchRunnable implements Runnable {
    final LoaderTask loader;
    private final AppListCallbacks callbacks;
    private final int start;
    private final int end;
    private final int limit;
    private final ArrayList tiles;

    BindTilesBatchRunnable(LoaderTask host, AppListCallbacks cb, int s, int e, int l, ArrayList t) {
        loader = host;
        callbacks = cb;
        start = s;
        end = e;
        limit = l;
        tiles = t;
    }

    @Override
    public void run() {
        // Fetched once for the whole batch; if it is null, the loop still runs but binds nothing.
        AppListCallbacks current = loader.getCallbacksIfCurrent(callbacks);
        long dstart = System.currentTimeMillis();

        Log.i("gllauncher", "binding tiles " + start + " to " + end);
        // end can run past the list size. With 40 tiles and slices of 15, the last batch runs from
        // 30 to 45, and limit 40 stops it after index 39. Setting stopped also ends the loop
        // between tiles.
        for (int i = start; i < end && i < limit && !loader.stopped; i++) {
            Tile dd = (Tile) tiles.get(i);
            if (dd == null)
                continue;
            boolean widgetTileLog = dd instanceof WidgetTile;
            boolean widgetHubLog = dd instanceof TileWidget;
            boolean contactsLog = dd instanceof ContactMosaicView;

            // Only plain tiles are bound here; the three deferred kinds each get their own
            // BindTileRunnable after layout.
            if (!widgetHubLog && !widgetTileLog && !contactsLog) {
                if (current != null) {
                    dstart = System.currentTimeMillis();
                    current.addTiles(dd);
                    long dly = System.currentTimeMillis() - dstart;
                    Log.i("gllauncher", "bound tile " + dd.getTileId() + " " + dd + " in " + dly + " ms");
                    // Using >= lets a tie replace the recorded slowest tile. The old key is
                    // removed first, so only one "Slowest1: " entry remains.
                    if (dly >= loader.slowestMillis) {
                        AppListLoader.lastUpdateTimes.remove("Slowest1: " +
                                loader.slowestName);
                        loader.slowestMillis = (int) dly;
                        loader.slowestName = dd.title;
                        AppListLoader.lastUpdateTimes.put("Slowest1: " +
                                loader.slowestName, (long) loader.slowestMillis);
                    }
                }
            }
        }
        AppListLoader.lastUpdateTimes.put("Batch " + start + "-" + end,
                (System.currentTimeMillis() - dstart));
    }
}
