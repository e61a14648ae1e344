package info.wellavan.launcher7.database;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import info.wellavan.launcher7.db.TileExporter;
import info.wellavan.launcher7.prefs.ProgressListener;
import info.wellavan.launcher7.tiles.Tile;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Backs the start screen up to Launcher7Backups/<name>.backup: its tiles through TileExporter,
 * then "SETTINGS" and one "field=value" line per Settings2 field, so that a restore also brings
 * back the background, accent and the rest of the look.
 */
public class BackupManager {
	public static boolean backup(Context context, String name, ProgressListener listener) {
		List<Tile> tiles = new ArrayList<Tile>();
		TileDatabase.getInstance(context).loadTilesFromDb(tiles);
		listener.onProgress(50);
		boolean written = TileExporter.export(name, tiles)
				&& writeSettings(name, TileDatabase.getInstance(context).loadSettings());
		listener.onProgress(100);
		return written;
	}

	static File backupFile(String name) {
		return new File(Environment.getExternalStorageDirectory(), "Launcher7Backups/" + name + ".backup");
	}

	private static boolean writeSettings(String name, Settings2 settings) {
		try {
			FileWriter out = new FileWriter(backupFile(name), true);
			try {
				out.write("SETTINGS\n");
				for (Field field : Settings2.class.getFields())
					out.write(field.getName() + "=" + field.get(settings) + "\n");
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to back up the settings", e);
			return false;
		}
	}
}
