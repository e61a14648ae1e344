/*
 * Adds or refreshes a shortcut tile on the launcher's main view from a result intent. An id extra
 * of 0 creates a new tile in the next free row. Any other id removes the matching tile, deletes
 * its files, rereads its stored row from TileDatabase and re-adds it with the intent applied.
 * onReject only sets a flag that makes the placed tile fully opaque, so it has effect only if it
 * runs before onAccept.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.MailTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.util.Iterator;

class AppTileLoadTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    /**
     * Starts false. When true, the tile placed by onAccept gets alpha 255.
     */
    boolean visibleOnLoad;

    AppTileLoadTask(MainScreen mainscreen, Intent data)
    {
        super();
        screen = mainscreen;
        intent = data;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        // Without a main view there is nothing to add to or remove from, so the call does nothing.
        if (LauncherState.mainView != null)
        {
            int tileId = intent.getExtras().getInt("id", 0);
            if (tileId == 0)
            {
                Point point = LauncherState.mainView.findNextFreeRow();
                Tile newTile = TileDatabase.getInstance(screen).createShortcutTile(LauncherState.mainView, point, intent);
                ((MailTile)newTile).reload(screen);
                if (visibleOnLoad)
                    newTile.setAlpha(255);
                LauncherState.mainView.getTiles().add(newTile);
                return;
            }
            // Stops at the first tile whose id matches. The break right after remove keeps the
            // iterator from being advanced again once the list has changed.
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
                    break;
                }
            } while (true);
            // The tile is rebuilt from its stored row rather than reused, so the intent is applied
            // to a fresh object before it is initialized.
            Cursor cursor = TileDatabase.getInstance(screen).queryTile(tileId);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    MailTile mailtile = (MailTile)TileDatabase.getInstance(screen).readTile(cursor);
                    mailtile.applyIntent(screen, intent);
                    mailtile.initialize(screen, LauncherState.mainView);
                    if (visibleOnLoad)
                        mailtile.setAlpha(255);
                    LauncherState.mainView.getTiles().add(mailtile);
                    LauncherState.mainView.layoutTiles();
                } else
                {
                    Log.e("gllauncher", "wtf - no tile?");
                }
                cursor.close();
                return;
            }
            Log.e("gllauncher", "wtf2 - no tile??");
            return;
        }
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
