/*
 * Adds the tiles from start up to end, capped at limit, to the current callbacks, setting each
 * tile to alpha 0 first. It records per-tile and per-batch timings in
 * AppListLoader.lastUpdateTimes and tracks the slowest tile on the host.
 */
package info.wellavan.launcher7.apppicker;

import android.util.Log;

import info.wellavan.launcher7.tiles.Tile;

import java.util.ArrayList;

class BindBatchRunnable implements Runnable {
	private final AppListCallbacks callback;
	private final int start;
	private final int end;
	private final int limit;
	private final ArrayList tiles;
	final LoaderTask host;
	
	BindBatchRunnable(LoaderTask task, AppListCallbacks callback, int start, int end, int limit,  ArrayList tiles){
		this.host = task;
		this.callback = callback;
		this.start = start;
		this.end = end;
		this.limit = limit;
		this.tiles = tiles;
	}
	
	@Override
	public void run() {
		// This is null if the callbacks have changed; the loop still runs but binds nothing.
		AppListCallbacks cb = host.getCallbacksIfCurrent(callback);
        long t  = System.currentTimeMillis();
        
	    Log.i("gllauncher", "turbo-binding tiles " + start + " to " + end);
        for (int i=start; i<end; i++){
        	// Example: start 20, end 30 and limit 25 bind indices 20 to 24.
        	if (i >= limit) break;
        	// A stopped loader ends the batch midway.
        	if (host.stopped){
        		break;
        	}
        	final Tile tile = (Tile)tiles.get(i);
        	if (tile == null) continue;
        	if (cb != null){
        		t = System.currentTimeMillis();
        		tile.setAlpha(0);
            	cb.addWidget(tile);
        		long en  = System.currentTimeMillis() - t;
        	    Log.i("gllauncher", "bound tile " + tile.getTileId() + " " + tile + " in " + en + " ms");
        		// The old slowest key is removed before the new one is put, so only one "Slowest1"
        		// entry exists at a time.
        		if (en >= host.slowestMillis){
        			AppListLoader.lastUpdateTimes.remove("Slowest1: " + host.slowestName);
        			host.slowestMillis = (int) en;
        			host.slowestName = tile.title;
        			AppListLoader.lastUpdateTimes.put("Slowest1: " + host.slowestName, (long) host.slowestMillis);    			
        		}
        	}
        }
		// t is reset before each bound tile, so this records the time since the last bound tile
		// started, or since run began if no tile was bound.
		AppListLoader.lastUpdateTimes.put("Batch " + start + "-" + end, System.currentTimeMillis() - t);
	}
}
