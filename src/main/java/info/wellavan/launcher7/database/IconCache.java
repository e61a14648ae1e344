/*
 * Keeps a label and icon bitmap per activity component, loading them from the PackageManager on
 * first request and reusing them afterwards until remove or clear drops them. Every public method
 * locks the map, and all lookups go through getOrLoadEntry, which runs only under that lock.
 * Components that cannot be resolved get either a bitmap drawn from the system default activity
 * icon or null, depending on the method.
 */
package info.wellavan.launcher7.database;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import info.wellavan.launcher7.apppicker.IconUtils;
import info.wellavan.launcher7.apppicker.TitleTextLayout;

import java.util.HashMap;

public class IconCache
{
	private final HashMap<ComponentName,CacheEntry> cache;
	private final PackageManager packageManager;
	private final Context context;
	private final Bitmap defaultIcon;
	private final TitleTextLayout helper;
	
	public IconCache(Context con)
	{
		this.cache = new HashMap<ComponentName, CacheEntry>(50);
		this.context = con;
		this.packageManager = con.getPackageManager();
		this.helper = new TitleTextLayout(context);
		this.defaultIcon = createDefaultIcon();
	}
	
	private Bitmap createDefaultIcon()
	{
		final Drawable d = packageManager.getDefaultActivityIcon();
		// Intrinsic sizes can be -1 for drawables that have none, and createBitmap rejects sizes
		// below 1, so each side is at least 1 pixel.
		final Bitmap bitmap = Bitmap.createBitmap(Math.max(d.getIntrinsicWidth(), 1), Math.max(d.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		d.draw(canvas);
		return bitmap;
	}
	
	/**
	 * Entries are never reloaded once stored, so removing one makes the next request load its
	 * label and icon again.
	 */
	public void remove(ComponentName cn)
	{
		synchronized (cache)
		{
			cache.remove(cn);
		}
	}
	
	public void clear()
	{
		synchronized (cache)
		{
			cache.clear();
		}
	}
	
	public void applyIconAndLabel(AppInfo app, ResolveInfo ri)
	{
		synchronized (cache)
		{
			final CacheEntry entry = getOrLoadEntry(app.componentName, ri);
			app.title = entry.label;
			app.icon = entry.icon;
		}
	}
	
	/**
	 * Needs an explicit component in the intent. If either the component or the resolved activity
	 * is missing, the default bitmap is returned rather than null.
	 */
	public Bitmap getIconForIntent(Intent intent)
	{
		synchronized (cache)
		{
			final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
			final ComponentName cn = intent.getComponent();
			Bitmap icon = null;
			if (resolveInfo==null || cn==null)
			{
				icon = defaultIcon;
			}
			else
			{
				final CacheEntry entry = getOrLoadEntry(cn, resolveInfo);
				icon = entry.icon;
			}
			return icon;
		}
	}
	
	/**
	 * Unlike getIconForIntent, a missing component or ResolveInfo gives null.
	 */
	public Bitmap getIconForComponent(ComponentName componentName, ResolveInfo resolveInfo)
	{
		synchronized (cache)
		{
			Bitmap icon = null;
			if (resolveInfo==null || componentName==null)
			{
				icon = null;
			}
			else
			{
				final CacheEntry entry = getOrLoadEntry(componentName, resolveInfo);
				icon = entry.icon;
			}
			return icon;
		}
	}
	
	private CacheEntry getOrLoadEntry(ComponentName cn, ResolveInfo ri)
	{
		CacheEntry cacheEntry = cache.get(cn);
		if (cacheEntry==null)
		{
			cacheEntry = new CacheEntry();
			// The entry goes into the map before its label and icon are loaded; the caller's lock
			// keeps other threads from seeing it half filled.
			cache.put(cn, cacheEntry);
		
			cacheEntry.label = ri.loadLabel(packageManager).toString();
			if (cacheEntry.label == null)
			{
				cacheEntry.label = ri.activityInfo.name;
			}
			try
			{
				// If decoding the icon runs out of memory, the application's default icon is used
				// instead; the cast requires the context to be the Launcher7App.
				final Drawable dr = ri.activityInfo.loadIcon(packageManager);
				cacheEntry.icon = IconUtils.createIconBitmap(dr, context);
			}
			catch (OutOfMemoryError e)
			{
				// fall back to the application's shared default icon
				cacheEntry.icon = ((info.wellavan.launcher7.Launcher7App)context).getDefaultIcon();
			}
		}
		return cacheEntry;
	}
}
