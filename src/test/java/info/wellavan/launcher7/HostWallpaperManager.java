package info.wellavan.launcher7;

import android.app.WallpaperManager;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service for the start screen's tests. Robolectric 4.18.1's own shadow of
 * WallpaperManager names a class that SDK 35 does not have, so the pager could not be made.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {
    @Implementation
    protected void setWallpaperOffsets(IBinder windowToken, float xOffset, float yOffset) {
    }
}
