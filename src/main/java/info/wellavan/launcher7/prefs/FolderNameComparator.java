package info.wellavan.launcher7.prefs;

import info.wellavan.launcher7.database.FolderItem;

import java.util.Comparator;

class FolderNameComparator implements Comparator {

	final FolderTileSettings owner;

	FolderNameComparator(FolderTileSettings owner_) {
		this.owner = owner_;
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be FolderItem, or the cast throws. Ordering is String.compareTo, so
		// it is case-sensitive.
		return compareByName((FolderItem)o1, (FolderItem)o2);
	}
	
	public int compareByName(FolderItem i1, FolderItem i2) {
		return i1.name.compareTo(i2.name);
	}		
}
