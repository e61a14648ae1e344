package info.wellavan.launcher7;

import info.wellavan.launcher7.database.FolderContent;

import java.util.Comparator;

/**
 * Orders a folder's apps by their shown name, ignoring case; descending when asked.
 */
class FolderContentComparator implements Comparator<FolderContent> {

	private final boolean descending;

	FolderContentComparator(boolean descending) {
		this.descending = descending;
	}

	@Override
	public int compare(FolderContent a, FolderContent b) {
		int c = String.valueOf(a.displayName).compareToIgnoreCase(String.valueOf(b.displayName));
		return descending ? -c : c;
	}
}
