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
	public int compare(Object arg0, Object arg1) {
		return compareItems((Tile) arg0, (Tile) arg1);
	}

	/**
	 * Compares locations of 2 tiles, by row first and then by column
	 * 
	 * @return negative if the first tile comes before the second
	 */
	public int compareItems(Tile s1, Tile s2) {
		// Row-major order: a tile at row 1, column 3 sorts before one at row 2, column 0, because
		// the row difference is -1.
		if (s1.row == s2.row) {
			return s1.column - s2.column;
		}
		return s1.row - s2.row;
	}

}
