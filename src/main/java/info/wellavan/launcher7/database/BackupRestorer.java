package info.wellavan.launcher7.database;

import android.content.Context;
import android.util.Log;

import info.wellavan.launcher7.db.TileImporter;
import info.wellavan.launcher7.prefs.ProgressListener;
import info.wellavan.launcher7.tiles.Tile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stores the settings that BackupManager wrote after the tiles of Launcher7Backups/<name>.backup,
 * then replaces the start screen's tiles with them through TileImporter, so that only a tile whose
 * colour is not the restored accent gets a colour of its own.
 */
public class BackupRestorer {
	public static boolean restore(Context context, String name, ProgressListener listener) {
		listener.onProgress(50);
		readSettings(context, name);
		boolean read = TileImporter.importTiles(context, name, new ArrayList<Tile>());
		listener.onProgress(100);
		return read;
	}

	private static void readSettings(Context context, String name) {
		TileDatabase db = TileDatabase.getInstance(context);
		Settings2 settings = db.loadSettings();
		try {
			BufferedReader in = new BufferedReader(new FileReader(BackupManager.backupFile(name)));
			try {
				// the header, then each tile: "TILE" and its nine lines
				String line = in.readLine();
				while ("TILE".equals(line = in.readLine()))
					for (int i = 0; i < 9; i++)
						in.readLine();
				if (!"SETTINGS".equals(line))
					return;
				while ((line = in.readLine()) != null) {
					int eq = line.indexOf('=');
					Field field = Settings2.class.getField(line.substring(0, eq));
					String value = line.substring(eq + 1);
					if (field.getType() == int.class)
						field.setInt(settings, Integer.parseInt(value));
					else if (field.getType() == boolean.class)
						field.setBoolean(settings, Boolean.parseBoolean(value));
					else
						field.set(settings, "null".equals(value) ? null : value);
				}
			} finally {
				in.close();
			}
			db.saveSettings(settings);
		} catch (Exception e) {
			Log.e("gllauncher", "Failed to restore the settings", e);
		}
	}
}
