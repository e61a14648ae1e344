package info.wellavan.launcher7.database;

import android.content.Context;

import info.wellavan.launcher7.db.TileImporter;
import info.wellavan.launcher7.prefs.ProgressListener;
import info.wellavan.launcher7.tiles.Tile;

import java.util.ArrayList;

/**
 * Replaces the start screen's tiles with those of Launcher7Backups/<name>.backup through
 * TileImporter.
 */
public class BackupRestorer {
	public static boolean restore(Context context, String name, ProgressListener listener) {
		listener.onProgress(50);
		boolean read = TileImporter.importTiles(context, name, new ArrayList<Tile>());
		listener.onProgress(100);
		return read;
	}
}
