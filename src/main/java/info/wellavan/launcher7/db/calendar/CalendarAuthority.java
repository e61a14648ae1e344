/*
 * Chooses the calendar provider authority by platform level and builds its base content URI.
 */
package info.wellavan.launcher7.db.calendar;

import android.net.Uri;
import android.os.Build;

public class CalendarAuthority {
	public static String authority=null;
	static {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			authority = "com.android.calendar";
		}
		else {
			authority = "calendar";
		}
	}
	/**
	 * Runs after the static block, so authority is already set here.
	 */
	public static final Uri contentUri = Uri.parse("content://"+authority);
}
