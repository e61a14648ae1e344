/*
 * A thread-local list of TileListener objects; each thread gets its own empty ArrayList on first
 * use.
 */
package info.wellavan.launcher7.tiles;

import info.wellavan.launcher7.anim.TileListener;

import java.util.ArrayList;

class ItemListLocal extends ThreadLocal {
	
	@Override
	protected Object initialValue() {
		return createList();
	}

	protected ArrayList<TileListener> createList() {
		return new ArrayList<TileListener>();
	}
}
