/*
 * Gives each thread its own list of TileListener; get() creates an empty ArrayList through
 * newList() on that thread's first access.
 */
package info.wellavan.launcher7.tiles;

import info.wellavan.launcher7.anim.TileListener;

import java.util.ArrayList;

class ListenerList extends ThreadLocal<ArrayList<TileListener>> {
	@Override
	protected ArrayList<TileListener> initialValue() {
		return newList();
	}
	protected ArrayList<TileListener> newList() {
		return new ArrayList<TileListener>();
	}
}
