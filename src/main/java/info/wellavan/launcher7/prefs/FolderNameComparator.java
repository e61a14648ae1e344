/*
 * Orders FolderItem objects by name with String.compareTo, which is case-sensitive, so uppercase
 * letters sort before lowercase; a null name throws.
 */
package info.wellavan.launcher7.prefs;

import info.wellavan.launcher7.database.FolderItem;

import java.util.Comparator;

class FolderNameComparator implements Comparator {

	final FolderTileSettings owner;

	FolderNameComparator(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByName((FolderItem)lhs, (FolderItem)rhs);
	}
	
	public int compareByName(FolderItem lhs, FolderItem rhs) {
		return lhs.name.compareTo(rhs.name);
	}		
}
