/*
 * Places or reloads a contact tile on the main view from a result intent carrying id, contactId,
 * bitmap and displayName extras. An id of 0 creates an image tile in the next free row. Any other
 * id drops the matching tile from the list and recycles only its icon. It then rereads the stored
 * row and restores the tile's state from the extras before re-adding it. onReject sets the flag
 * that makes the placed tile fully opaque.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.ContactTile;
import info.wellavan.launcher7.tiles.Tile;
import info.wellavan.launcher7.views.LauncherState;

import java.util.Iterator;

class ContactTileLoadTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    boolean visibleOnLoad;

    ContactTileLoadTask(MainScreen mainscreen, Intent data)
    {
        super();
        screen = mainscreen;
        intent = data;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        // A missing intent, missing extras or missing main view ends the call before any tile is
        // created or removed.
        if (intent == null || LauncherState.mainView == null || intent.getExtras() == null)
            return;
        int tileId = intent.getExtras().getInt("id", 0);
        // getInt without a default yields 0 when contactId is absent.
        int contactId = intent.getExtras().getInt("contactId");
        Bitmap bitmap = (Bitmap)intent.getExtras().get("bitmap");
        String displayName = intent.getExtras().getString("displayName");
        if (tileId == 0)
        {
            Point point = LauncherState.mainView.findNextFreeRow();
            ContactTile newTile = TileDatabase.getInstance(screen).createImageTile(LauncherState.mainView, point, contactId, bitmap, displayName, intent.getExtras());
            if (visibleOnLoad)
                newTile.setAlpha(255);
            LauncherState.mainView.getTiles().add(newTile);
            return;
        }
        Log.d("gllauncher", "********* reload contact tile!!!");
        for (Iterator iterator = LauncherState.mainView.getTiles().iterator(); iterator.hasNext();)
        {
            Tile tile = (Tile)iterator.next();
            if (tile.getTileId() == tileId)
            {
                LauncherState.mainView.getTiles().remove(tile);
                // Only recycleIconOnly is called here, not deleteFiles as in the mail, folder and
                // web reload paths.
                tile.recycleIconOnly();
                break;
            }
        }

        Cursor cursor = TileDatabase.getInstance(screen).queryTile(tileId);
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                Log.d("gllauncher", (new StringBuilder()).append("reloading tile ").append(tileId).toString());
                ContactTile contacttile = (ContactTile)TileDatabase.getInstance(screen).readTile(cursor);
                // restoreState runs before initialize, so the tile is initialized with the values
                // from the extras.
                contacttile.restoreState(screen, intent.getExtras());
                contacttile.initialize(screen, LauncherState.mainView);
                if (visibleOnLoad)
                    contacttile.setAlpha(255);
                LauncherState.mainView.getTiles().add(contacttile);
                LauncherState.mainView.layoutTiles();
            } else
            {
                Log.e("gllauncher", "wtf - no tile?");
            }
            cursor.close();
            return;
        }
        // Reached when queryTile returns null. By then the old tile has already been taken out of
        // the list.
        Log.e("gllauncher", "wtf2 - no tile??");
        return;
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
