/*
 * Holds one installed app for the picker: its label, application info, icon resource, a weakly
 * cached icon, its activities and the rows built from them on first expand.
 */
package info.wellavan.launcher7.ui;

import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppGroup {
	public CharSequence label;
	public ApplicationInfo appInfo;
	public int iconRes;
	public WeakReference<Bitmap> icon = new WeakReference<Bitmap>(null);
	public List<ActivityEntry> children = new ArrayList<ActivityEntry>();
	public ActivityInfo[] activities;
}
