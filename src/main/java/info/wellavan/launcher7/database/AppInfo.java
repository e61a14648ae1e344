package info.wellavan.launcher7.database;

import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import info.wellavan.launcher7.apppicker.CachedApp;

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

	/**
	 * An app as the turbo.boost cache file holds it.
	 */
	public AppInfo(CachedApp app)
	{
		componentName = app.mComponent;
		title = app.mTitle;
		icon = app.mIcon;
	}
}
