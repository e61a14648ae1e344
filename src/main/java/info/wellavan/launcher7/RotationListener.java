package info.wellavan.launcher7;

import android.content.Context;
import android.view.OrientationEventListener;

import info.wellavan.launcher7.views.LauncherState;

/**
 * Emulates rotation while the launcher is held in portrait: the sensor's degrees go to the tile
 * view, which turns its tiles by quarter turns.
 */
class RotationListener extends OrientationEventListener {
    final MainScreen screen;

    RotationListener(MainScreen mainscreen, Context context, int rate) {
        super(context, rate);
        screen = mainscreen;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees != ORIENTATION_UNKNOWN && LauncherState.mainView != null)
            LauncherState.mainView.onRotationChanged(degrees);
    }
}
