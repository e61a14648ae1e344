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
	public int compare(Object arg0, Object arg1) {
		return compareItems((Tile) arg0, (Tile) arg1);
	}

	/**
	 * Compares locations of 2 tiles, by row first and then by column
	 * 
	 * @return negative if the first tile comes before the second
	 */
	public int compareItems(Tile s1, Tile s2) {
		// This is the same row-major order as ViewOrderComparator. Equal row and column give 0, so
		// tiles sharing a cell compare as equal.
		int rowDiff = s1.row - s2.row;
		if (rowDiff == 0) {
			return s1.column - s2.column;
		} else {
			return rowDiff;
		}
	}

}
