/*
 * Static fields hold launcher-wide flags and shared objects for the whole process, read and
 * written from any class. AppPickerView reads useWpFont when it is built. Two helpers act on a
 * context that must be an Activity.
 */
package info.wellavan.launcher7.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import info.wellavan.launcher7.AnimRes;
import info.wellavan.launcher7.TestView;
import info.wellavan.launcher7.widgets.WidgetScreen;

public class LauncherState {

	public static boolean animationsEnabled = false;
	public static boolean showAppIcons = true;
	public static boolean showLabels = true;
	public static boolean useWpFont = true;
	public static boolean useBoldFont;
	public static Bitmap defaultWallpaper;
	public static Bitmap wallpaperBitmap;
	public static long lastUpdateTime;
	public static info.wellavan.launcher7.apppicker.AppPickerView appPicker;
	public static TestView mainView;
	public static app.popup.BasePopup cachedAnimation = null;
	public static int selectedIndex = 0;
	public static int gridColumns = 2;
	public static float textScale;
	public static boolean notificationPullDisabled;
	
	/**
	 * Casts the context to an Activity, so any other context throws. The slide-right transition
	 * must follow startActivity to apply to that start.
	 */
	public static void openWidgetScreen(Context context) {
		Intent i = new Intent(context, WidgetScreen.class);
		context.startActivity(i);
		((Activity)context).overridePendingTransition(AnimRes.slide_right_in, AnimRes.slide_right_out);
	}

	/**
	 * A fling off the edge of the start screen opens the launcher's menu.
	 */
	public static void onEdgeFling(Context context) {
		((Activity)context).openOptionsMenu();
	}
}
