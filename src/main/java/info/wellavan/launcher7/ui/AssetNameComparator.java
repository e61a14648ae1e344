/*
 * Orders asset entries by file name alone, case-sensitively, so the two folders' files interleave.
 */
package info.wellavan.launcher7.ui;

import java.util.Comparator;

class AssetNameComparator implements Comparator<AssetEntry> {
	final ShortcutFragment fragment;

	AssetNameComparator(ShortcutFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(AssetEntry lhs, AssetEntry rhs) {
		return lhs.name.compareTo(rhs.name);
	}
}
