/*
 * Callback receiving a string key and an int index on selection.
 */
package info.wellavan.launcher7;

interface SelectionListener {
	void onSelected(String key, int index);
}
