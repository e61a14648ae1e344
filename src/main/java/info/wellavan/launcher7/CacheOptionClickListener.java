/*
 * Maps a click position in the cache dialog to a MainScreen action. It uses the cacheExists flag
 * captured when the dialog was built to tell which entry list is shown, and then dismisses the
 * dialog.
 */
package info.wellavan.launcher7;

import android.content.DialogInterface;

class CacheOptionClickListener implements android.content.DialogInterface.OnClickListener {
    final CacheDialogFragment fragment;
    private final boolean exists;

    CacheOptionClickListener(CacheDialogFragment cachedialogfragment, boolean cacheExists)
    {
        super();
        fragment = cachedialogfragment;
        exists = cacheExists;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // The host activity of the fragment must be a MainScreen, or this cast throws.
        MainScreen mainscreen = (MainScreen)fragment.getActivity();
        if (exists)
        {
            // With the cache: 0 rebuilds it, 1 disables it and 2 clears apps. Any other position
            // only dismisses the dialog.
            switch (which)
            {
            default:
                break;

            case 0:
                mainscreen.startCacheUpdate();
                break;

            case 2:
                mainscreen.clearApps();
                break;

            case 1:
                mainscreen.disableCache();
                break;
            }
        } else
        {
            // Without the cache: 0 builds it and 1 clears apps.
            switch (which)
            {
            case 1:
                mainscreen.clearApps();
                break;

            case 0:
                mainscreen.startCacheUpdate();
                break;
            }
        }
        dialog.dismiss();
    }
}
