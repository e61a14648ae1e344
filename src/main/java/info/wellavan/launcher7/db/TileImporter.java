/*
 * Restores tiles from a file in the exporter's format, read from the same
 * Launcher7Backups/<fileName>.backup path. After the header check it empties the list and the
 * database, calls Tile.importTile repeatedly with the shared reader until it returns false, then
 * passes tileList to loadTilesFromDb. Returns true only when that whole sequence runs without an
 * exception.
 */
package info.wellavan.launcher7.db;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import info.wellavan.launcher7.database.TileDatabase;
import info.wellavan.launcher7.tiles.Tile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

public class TileImporter {

	public static boolean importTiles(Context context, String fileName, List<Tile> tileList) {
		boolean ret = false;
		String state = Environment.getExternalStorageState(); 
		// Without mounted external storage nothing is read and false is returned.
		if(Environment.MEDIA_MOUNTED.equals(state)) { 
		    File sdCard = Environment.getExternalStorageDirectory();
		    Log.i("gllauncher", sdCard.toString());
		    File dir = new File (sdCard.getPath() + "/Launcher7Backups");
		    Log.i("gllauncher", dir.toString());
		    File tileDb = new File (dir.getPath() + "/" + fileName + ".backup");
		    Log.i("gllauncher", tileDb.toString());
		    
		    BufferedReader input = null;

		    try {
		    	try {
		    		input = new BufferedReader(new FileReader(tileDb));
		    		// An empty file gives a null first line and returns false.
		    		String in = input.readLine();
		    		if (in != null) {
		    			//Check version
		    			if ("TILEDB VERSION 1".equals(in)) {
		    				// Both are emptied only once the header has matched, so a missing, empty
		    				// or unknown file leaves them untouched.
		    				tileList.clear();
		    				TileDatabase.getInstance(context).clearTiles();
		    				while (true) {
		    					// Each call receives the same reader, so reading goes on where the
		    					// previous call stopped; the loop ends at the first false.
		    					boolean tileLoad = Tile.importTile(context, input);
		    					Log.i("gllauncher", "Loaded tile:"+tileLoad);
		    					if (!tileLoad) {
		    						break;
		    					}
		    				}
		    				//All things loaded, update db
		    				TileDatabase.getInstance(context).loadTilesFromDb(tileList);
		    				ret = true;
		    			} else {
		    				Log.i("gllauncher", "Unknown tile db:"+in);
		    			}
		    		}
		    	} catch (Exception ex) {
		    		// An exception after the clear is also caught here, so false can come back
		    		// with the list and database already emptied.
		    		Log.i("gllauncher", "Failed to read:", ex);
		    	}
		    } finally {
		    	if (input != null) {
		    		try {
		    			// Close errors are ignored and do not change the result.
		    			input.close();
		    		} catch (Exception ex2) {
		    		}
		    	}
		    }
		}
		
		return ret;
	}
}
