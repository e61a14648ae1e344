package info.wellavan.launcher7.database;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

/**
 * One launchable activity as the app list shows it.
 */
public class AppInfo
{
	public ComponentName componentName;
	public CharSequence title;
	public Bitmap icon;
	public boolean checked;

	public AppInfo(AppInfo other)
	{
		if (other != null)
		{
			componentName = other.componentName;
			title = other.title;
			icon = other.icon;
			checked = other.checked;
		}
	}

	public AppInfo(ResolveInfo ri, IconCache cache)
	{
		componentName = new ComponentName(ri.activityInfo.applicationInfo.packageName, ri.activityInfo.name);
		cache.applyIconAndLabel(this, ri);
	}
}
