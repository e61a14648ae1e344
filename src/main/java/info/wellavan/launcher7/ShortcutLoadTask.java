/*
 * Creates or refreshes a bitmap shortcut tile from a result intent. An id of 0 builds a new tile
 * through createBitmapShortcut in the next free row and initializes it. Any other id removes the
 * matching tile from the main view's list and recycles only its icon. It then rereads the stored
 * row as a PictureTile and updates it from the intent through updateBitmapShortcut before
 * initializing. onReject sets the flag that makes the tile fully opaque.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.PictureTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.util.Iterator;

class ShortcutLoadTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    boolean visibleOnLoad;

    ShortcutLoadTask(MainScreen mainscreen, Intent data)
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
            int tileId = intent.getExtras().getInt("id", 0);
            // An id of 0 means a new tile; otherwise the existing tile is reloaded.
            if (tileId == 0)
            {
                Point point = LauncherState.mainView.findNextFreeRow();
                Tile tile = TileDatabase.getInstance(screen).createBitmapShortcut(screen, LauncherState.mainView, point, intent);
                tile.initialize(screen, LauncherState.mainView);
                if (visibleOnLoad)
                    tile.setAlpha(255);
                return;
            }
            // Removes at most one tile with the same id. The break keeps the iterator from being
            // used after the list changes.
            Iterator iterator = LauncherState.mainView.getTiles().iterator();
            Tile existing;
            do
            {
                if (!iterator.hasNext())
                    break;
                existing = (Tile)iterator.next();
                if (existing.getTileId() == tileId)
                {
                    LauncherState.mainView.getTiles().remove(existing);
                    existing.recycleIconOnly();
                    break;
                }
            } while (true);
            Cursor cursor = TileDatabase.getInstance(screen).queryTile(tileId);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    PictureTile picturetile = (PictureTile)TileDatabase.getInstance(screen).readTile(cursor);
                    // The update from the intent runs before initialize, so the tile is
                    // initialized with the new values.
                    TileDatabase.getInstance(screen).updateBitmapShortcut(screen, LauncherState.mainView, picturetile, intent);
                    picturetile.initialize(screen, LauncherState.mainView);
                    if (visibleOnLoad)
                        picturetile.setAlpha(255);
                } else
                {
                    Log.e("gllauncher", "wtf - no tile?");
                }
                cursor.close();
                return;
            }
            // Reached when queryTile returns null. The old tile has already been removed from the
            // list.
            Log.e("gllauncher", "wtf2 - no tile??");
            return;
        }
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
