package info.wellavan.launcher7.database;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One app in a folder: activity class, package and shown name. The icon is not stored.
 */
public class FolderContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String appName;
	public String pkgName;
	public String displayName;
	public transient Bitmap iconBitmap;
}
