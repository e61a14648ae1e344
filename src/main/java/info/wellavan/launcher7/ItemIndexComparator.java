package info.wellavan.launcher7;

import info.wellavan.launcher7.tiles.Tile;

import java.util.Comparator;

/**
* Comparator ordering tiles by their location
*/
class ItemIndexComparator implements Comparator {

	final TestView view;

	ItemIndexComparator(TestView view) {
		this.view = view;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareItems((Tile) lhs, (Tile) rhs);
	}

	/**
	 * Compares locations of 2 tiles, by row first and then by column
	 * 
	 * @return negative if the first tile comes before the second
	 */
	public int compareItems(Tile lhs, Tile rhs) {
		// This is the same row-major order as ViewOrderComparator. Equal row and column give 0, so
		// tiles sharing a cell compare as equal.
		int rowDiff = lhs.row - rhs.row;
		if (rowDiff == 0) {
			return lhs.column - rhs.column;
		} else {
			return rowDiff;
		}
	}

}
