/*
 * Writes tiles to a backup file on external storage: a "TILEDB VERSION 1" header line, then
 * whatever each Tile.export writes, in list order. The file is Launcher7Backups/<fileName>.backup
 * under the external storage directory (fileName "home" gives Launcher7Backups/home.backup) and is
 * overwritten each time. Returns false when storage is not mounted or any write or close fails.
 */
package info.wellavan.launcher7.db;

import android.os.Environment;
import android.util.Log;

import info.wellavan.launcher7.tiles.Tile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.List;

public class TileExporter {

	public static boolean export(String fileName, List<Tile> tiles) {
		boolean ret = false;
		String state = Environment.getExternalStorageState(); 
		if(Environment.MEDIA_MOUNTED.equals(state)) { 
		    File sdCard = Environment.getExternalStorageDirectory();
		    Log.i("gllauncher", sdCard.toString());
		    File dir = new File (sdCard.getPath() + "/Launcher7Backups");
		    if (!dir.exists()) {
		    	// A failed mkdir is only logged; opening the file then throws, which is caught and
		    	// leaves the result false.
		    	if (!dir.mkdir()) {
				    Log.i("gllauncher", "mkdir failed");
		    	}
		    }
		    Log.i("gllauncher", dir.toString());
		    File tileDb = new File (dir.getPath() + "/" + fileName + ".backup");
		    Log.i("gllauncher", tileDb.toString());
		    
		    BufferedWriter output = null;

		    try {
			    try {
				    output = new BufferedWriter(new FileWriter(tileDb, false));
				    output.write("TILEDB VERSION 1\n");
				    for (Tile tile:tiles) {
				    	tile.export(output);
				    }

				    ret = true;
			    } catch (Exception ex) {
			    	Log.e("gllauncher", "No file.", ex);
			    }
		    } finally {
			    if (output != null) {
				    try {
					    output.close();
				    } catch (Exception ex2) {
				    	Log.e("gllauncher", "Close failed.", ex2);
				    	// Close flushes buffered data, so a close failure also counts as a failed
				    	// export.
				    	ret = false;
				    }
			    }
		    }
		}
		
		return ret;
	}
}
