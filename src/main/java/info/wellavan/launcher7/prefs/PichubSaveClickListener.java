/*
 * Packs the PichubSettings screen's current choices into a result Intent and closes the screen
 * with RESULT_OK. The URIs of all non-placeholder rows, in list order, go under "bitmaps". Beside
 * them go the target class, package and shortcut fields, whatever putTileExtras adds, and the tile
 * id when a tile is set.
 */
package info.wellavan.launcher7.prefs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;

class PichubSaveClickListener implements View.OnClickListener
{
    final PichubSettings settings;

    PichubSaveClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(View v)
    {
        Intent result=new Intent();
        ArrayList<Uri> paths=new ArrayList<Uri>();
        for (int i=0;i<settings.adapter.getCount();i++)
        {
            PichubSettings$ListItem li=settings.adapter.getItem(i);
            if (!li.isPlaceholder)
            {
                paths.add(li.uri);
            }
        }
                
        result.putParcelableArrayListExtra("bitmaps", paths);
        result.putExtra("appName", settings.targetClass);
        result.putExtra("pkgName", settings.targetPackage);
        result.putExtra("isShortcut", settings.isShortcut);
        result.putExtra("shortcutName", settings.shortcutName);
        result.putExtra("shortcutIconRes", settings.shortcutIconResource);
        result.putExtra("shortcutIntent", settings.shortcutIntent);

        settings.putTileExtras(result);
        
        if (settings.tile!=null)
        {
        	result.putExtra("id", settings.tile.getTileId());
        }
        
        // The result is set before finish so the caller receives it; finishActivity(911) first
        // closes any activity this screen started with request code 911.
        settings.setResult(Activity.RESULT_OK, result);
        settings.finishActivity(911);
        settings.finish();
    }
}
