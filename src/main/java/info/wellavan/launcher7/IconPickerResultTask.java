/*
 * Repackages the icon picker's result extras under new keys and hands them to the main view's
 * createTileFromIntent with -1 as the first argument. The renames are uri to iconuri, actionType
 * to mode, tiletype to opts and calendarIds to calendars. The makeVisible extra is true only if
 * onReject ran before onAccept.
 */
package info.wellavan.launcher7;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import info.wellavan.launcher7.views.LauncherState;

class IconPickerResultTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    private boolean visibleOnLoad;

    IconPickerResultTask(MainScreen mainscreen, Intent data)
    {
        super();
        screen = mainscreen;
        intent = data;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        Intent result = new Intent();
        // Absent extras pass through as null, or as 0 for color, because each Bundle getter
        // returns its default.
        result.putExtra("iconuri", (Uri)intent.getExtras().get("uri"));
        result.putExtra("title", intent.getExtras().getString("title"));
        result.putExtra("mode", intent.getExtras().getString("actionType"));
        result.putExtra("size", intent.getExtras().getString("size"));
        result.putExtra("opts", intent.getExtras().getString("tiletype"));
        result.putExtra("calendars", intent.getExtras().getLongArray("calendarIds"));
        result.putExtra("color", intent.getExtras().getInt("color"));
        result.putExtra("compName", (Parcelable)intent.getExtras().getParcelable("compName"));
        result.putExtra("makeVisible", visibleOnLoad);
        Log.d("gllauncher", (new StringBuilder()).append("Returned following values:").append(result.getExtras()).toString());
        // Without a main view, the built intent is only logged and then dropped.
        if (LauncherState.mainView != null)
            LauncherState.mainView.createTileFromIntent(-1, result);
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
