package info.wellavan.launcher7.database;

import android.content.Context;

import info.wellavan.launcher7.db.TileExporter;
import info.wellavan.launcher7.prefs.ProgressListener;
import info.wellavan.launcher7.tiles.Tile;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the start screen's tiles up to Launcher7Backups/<name>.backup through TileExporter.
 */
public class BackupManager {
	public static boolean backup(Context context, String name, ProgressListener listener) {
		List<Tile> tiles = new ArrayList<Tile>();
		TileDatabase.getInstance(context).loadTilesFromDb(tiles);
		listener.onProgress(50);
		boolean written = TileExporter.export(name, tiles);
		listener.onProgress(100);
		return written;
	}
}
