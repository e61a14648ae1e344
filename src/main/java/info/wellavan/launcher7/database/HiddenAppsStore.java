package info.wellavan.launcher7.database;

import android.content.ComponentName;
import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps hidden from the app list, kept in the private file "hiddenapps": an int count, then
 * one flattened component name each.
 */
public class HiddenAppsStore
{
	private static final String FILE = "hiddenapps";

	public static List<ComponentName> load(Context context)
	{
		List<ComponentName> apps = new ArrayList<ComponentName>();
		try
		{
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE));
			try
			{
				int n = in.readInt();
				for (int i = 0; i < n; i++)
				{
					ComponentName cn = ComponentName.unflattenFromString(in.readUTF());
					if (cn != null)
						apps.add(cn);
				}
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			// no file yet: nothing hidden
		}
		return apps;
	}

	public static void save(Context context, List<ComponentName> apps)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE, Context.MODE_PRIVATE));
			try
			{
				out.writeInt(apps.size());
				for (ComponentName cn : apps)
					out.writeUTF(cn.flattenToString());
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("gllauncher", "Failed to save hidden apps", e);
		}
	}
}
