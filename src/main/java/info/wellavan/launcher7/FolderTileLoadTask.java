/*
 * Adds a folder tile, or re-binds one, from a result intent holding id and folderId extras. A
 * folderId of 0 is rejected with a warning before anything else happens. An id of 0 looks the
 * folder up among TileDatabase.loadFolders and creates a tile in the next free row. Any other id
 * removes the matching tile and deletes its files, then rereads its row. It stores the new folder
 * id, applies the intent and re-adds the tile. onReject sets the flag that makes the placed tile
 * fully opaque.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.util.Log;

import info.wellavan.launcher7.database.FolderItem;
import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.FolderTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.util.Iterator;

class FolderTileLoadTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    boolean visibleOnLoad;

    FolderTileLoadTask(MainScreen mainscreen, Intent data)
    {
        super();
        screen = mainscreen;
        intent = data;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        if (LauncherState.mainView == null)
            return;
        int tileId = intent.getExtras().getInt("id", 0);
        // Defaults to 0, which the check below treats as no folder chosen.
        long folderId = intent.getExtras().getLong("folderId", 0L);
        if (folderId == 0L)
        {
            Log.w("gllauncher", "No folder selected.");
            return;
        }
        if (tileId == 0)
        {
            FolderItem folderitem = null;
            Tile newTile;
            // Linear search over all stored folders. The first id match wins, and a missing id
            // leaves folderitem null.
            for (Iterator iterator = TileDatabase.getInstance(screen).loadFolders(screen).iterator(); iterator.hasNext();)
            {
                FolderItem candidate = (FolderItem)iterator.next();
                if (candidate.id == folderId)
                {
                    folderitem = candidate;
                    break;
                }
            }

            // A folder id that no longer exists ends the call without creating a tile.
            if (folderitem == null)
            {
                Log.w("gllauncher", (new StringBuilder()).append("No folder ").append(folderId).toString());
                return;
            } else
            {
                Point point = LauncherState.mainView.findNextFreeRow();
                newTile = TileDatabase.getInstance(screen).createFolderTile(LauncherState.mainView, point, folderitem, intent);
                if (visibleOnLoad)
                    newTile.setAlpha(255);
                LauncherState.mainView.getTiles().add(newTile);
                return;
            }
        }
        // Removes at most one tile. Breaking right after remove avoids advancing the iterator over
        // the changed list.
        Iterator tileIterator = LauncherState.mainView.getTiles().iterator();
        Tile existing;
        do
        {
            if (!tileIterator.hasNext())
                break;
            existing = (Tile)tileIterator.next();
            if (existing.getTileId() == tileId)
            {
                LauncherState.mainView.getTiles().remove(existing);
                existing.deleteFiles();
                break;
            }
        } while (true);
        Cursor cursor = TileDatabase.getInstance(screen).queryTile(tileId);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                FolderTile foldertile = (FolderTile)TileDatabase.getInstance(screen).readTile(cursor);
                // The folder id is set and saved first, then the intent is applied, and initialize
                // runs last so it sees both.
                foldertile.setFolderId(folderId);
                foldertile.saveFolderId(screen);
                foldertile.applyIntent(screen, intent);
                foldertile.initialize(screen, LauncherState.mainView);
                if (visibleOnLoad)
                    foldertile.setAlpha(255);
                LauncherState.mainView.getTiles().add(foldertile);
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

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
