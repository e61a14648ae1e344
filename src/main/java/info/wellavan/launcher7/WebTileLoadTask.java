/*
 * Creates or reloads a web tile from a result intent carrying url, size, id and tilesize extras.
 * An id of 0 creates a widget tile at the next free row, with the tilesize index mapped to a size
 * name. Any other id removes the matching tile and deletes its files, then rereads its row as a
 * TileProvider. The provider is initialized and asked for a tile at the given size before it is
 * re-added. onReject sets the flag that makes the placed tile fully opaque.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.tiles.TileProvider;
import info.wellavan.launcher7.views.LauncherState;

import java.util.Iterator;

class WebTileLoadTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    boolean visibleOnLoad;

    WebTileLoadTask(MainScreen mainscreen, Intent data)
    {
        super();
        screen = mainscreen;
        intent = data;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        if (LauncherState.mainView != null)
        {
            String url = intent.getExtras().getString("url");
            int size = intent.getExtras().getInt("size");
            int tileId = intent.getExtras().getInt("id", 0);
            // Indexes sizeNames below: 0 is 1x1, 1 is 2x1 and 2 is 1x2. The default 0 gives 1x1,
            // and a value outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            int tileSize = intent.getExtras().getInt("tilesize", 0);
            String sizeNames[] = {
                "1x1", "2x1", "1x2"
            };
            if (tileId == 0)
            {
                Point point = LauncherState.mainView.findNextFreeRow();
                Tile newTile = TileDatabase.getInstance(screen).createWidgetTile(LauncherState.mainView, point, url, size, sizeNames[tileSize]);
                if (visibleOnLoad)
                    newTile.setAlpha(255);
                LauncherState.mainView.getTiles().add(newTile);
                return;
            }
            Log.d("gllauncher", "********* reload web tile!!!");
            // Removes and disposes at most one tile with the same id, and breaks before the
            // iterator is touched again.
            Iterator iterator = LauncherState.mainView.getTiles().iterator();
            Tile tile;
            do
            {
                if (!iterator.hasNext())
                    break;
                tile = (Tile)iterator.next();
                if (tile.getTileId() == tileId)
                {
                    LauncherState.mainView.getTiles().remove(tile);
                    tile.deleteFiles();
                    Log.d("gllauncher", (new StringBuilder()).append("tile ").append(tile).append(" was disposed.").toString());
                    break;
                }
            } while (true);
            Cursor cursor = TileDatabase.getInstance(screen).queryTile(tileId);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    Log.d("gllauncher", (new StringBuilder()).append("reloading tile ").append(tileId).toString());
                    // The stored row is read as a TileProvider and cast to Tile for the
                    // initialize, list and layout calls, so the stored object must be both.
                    TileProvider tileprovider = (TileProvider)TileDatabase.getInstance(screen).readTile(cursor);
                    ((Tile)tileprovider).initialize(screen, LauncherState.mainView);
                    tileprovider.getTile(size);
                    if (visibleOnLoad)
                        ((Tile)tileprovider).setAlpha(255);
                    LauncherState.mainView.getTiles().add((Tile)tileprovider);
                    LauncherState.mainView.layoutTiles();
                } else
                {
                    Log.e("gllauncher", "wtf - no tile?");
                }
                cursor.close();
                return;
            }
            // Reached when queryTile returns null, after the old tile was already removed and its
            // files deleted.
            Log.e("gllauncher", "wtf2 - no tile??");
            return;
        }
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
