package info.wellavan.launcher7;

import java.util.Comparator;

/**
 * Orders the app selector's entries by label with the selector's collator.
 */
class LabelComparator implements Comparator<SelectedAppEntry> {

	@Override
	public int compare(SelectedAppEntry a, SelectedAppEntry b) {
		return ApplicationSelector.collator.compare(a.label.toString(), b.label.toString());
	}
}
