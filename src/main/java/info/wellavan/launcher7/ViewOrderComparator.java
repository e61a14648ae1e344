package info.wellavan.launcher7;

import info.wellavan.launcher7.tiles.Tile;

import java.util.Comparator;

/**
* Comparator ordering tiles by their location
*/
class ViewOrderComparator implements Comparator {

	final TestView view;

	ViewOrderComparator(TestView view) {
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
		// Row-major order: a tile at row 1, column 3 sorts before one at row 2, column 0, because
		// the row difference is -1.
		if (lhs.row == rhs.row) {
			return lhs.column - rhs.column;
		}
		return lhs.row - rhs.row;
	}

}
