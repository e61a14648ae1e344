package info.wellavan.launcher7.database;

import android.content.Intent;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URISyntaxException;

/**
 * What one face of a cube tile launches and shows.
 */
public class ShortcutRecord
{
	public boolean enabled;
	public boolean launchable;
	public String shortcutTitle;
	public Intent.ShortcutIconResource iconResource;
	public Intent launchIntent;
	/** The face's title. */
	public String className;
	public String activityName;
	public String packageName;
	public String iconPath;
	public String backPath;
	public boolean faceHasColor;
	public int faceColor;

	public void readParcel(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		enabled = in.readBoolean();
		launchable = in.readBoolean();
		shortcutTitle = (String) in.readObject();
		String resPackage = (String) in.readObject();
		String resName = (String) in.readObject();
		if (resPackage != null)
		{
			iconResource = new Intent.ShortcutIconResource();
			iconResource.packageName = resPackage;
			iconResource.resourceName = resName;
		}
		String uri = (String) in.readObject();
		try
		{
			launchIntent = uri == null ? null : Intent.parseUri(uri, 0);
		}
		catch (URISyntaxException e)
		{
			throw new IOException(e);
		}
		className = (String) in.readObject();
		activityName = (String) in.readObject();
		packageName = (String) in.readObject();
		iconPath = (String) in.readObject();
		backPath = (String) in.readObject();
		faceHasColor = in.readBoolean();
		faceColor = in.readInt();
	}

	public void writeParcel(ObjectOutputStream out) throws IOException
	{
		out.writeBoolean(enabled);
		out.writeBoolean(launchable);
		out.writeObject(shortcutTitle);
		out.writeObject(iconResource == null ? null : iconResource.packageName);
		out.writeObject(iconResource == null ? null : iconResource.resourceName);
		out.writeObject(launchIntent == null ? null : launchIntent.toUri(0));
		out.writeObject(className);
		out.writeObject(activityName);
		out.writeObject(packageName);
		out.writeObject(iconPath);
		out.writeObject(backPath);
		out.writeBoolean(faceHasColor);
		out.writeInt(faceColor);
	}
}
