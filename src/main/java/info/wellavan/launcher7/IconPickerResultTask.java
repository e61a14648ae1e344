package info.wellavan.launcher7;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import info.wellavan.launcher7.views.LauncherState;

/**
 * Copies the icon picker's result into a new intent under different keys. uri becomes iconuri,
 * actionType becomes mode, tiletype becomes opts and calendarIds becomes calendars.
 */
class IconPickerResultTask
    implements ActionCallback
{
    final MainScreen screen;
    private final Intent intent;
    private boolean visibleOnLoad;

    IconPickerResultTask(MainScreen mainscreen, Intent intent1)
    {
        super();
        screen = mainscreen;
        intent = intent1;
        visibleOnLoad = false;
    }

    public void onAccept()
    {
        Intent intent1 = new Intent();
        intent1.putExtra("iconuri", (Uri)intent.getExtras().get("uri"));
        intent1.putExtra("title", intent.getExtras().getString("title"));
        intent1.putExtra("mode", intent.getExtras().getString("actionType"));
        intent1.putExtra("size", intent.getExtras().getString("size"));
        intent1.putExtra("opts", intent.getExtras().getString("tiletype"));
        intent1.putExtra("calendars", intent.getExtras().getLongArray("calendarIds"));
        intent1.putExtra("color", intent.getExtras().getInt("color"));
        intent1.putExtra("compName", (Parcelable)intent.getExtras().getParcelable("compName"));
        // Carries whether onReject was called before onAccept.
        intent1.putExtra("makeVisible", visibleOnLoad);
        Log.d("gllauncher", (new StringBuilder()).append("Returned following values:").append(intent1.getExtras()).toString());
        if (LauncherState.mainView != null)
            LauncherState.mainView.createTileFromIntent(-1, intent1);
    }

    public void onReject()
    {
        visibleOnLoad = true;
    }
}
