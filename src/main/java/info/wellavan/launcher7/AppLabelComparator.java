/*
 * Orders search items by app title using the collator held in SearchAppsActivity.collator. Any
 * pair where either side is not an AppItem compares as equal (0), so such items keep no defined
 * order among the apps.
 */
package info.wellavan.launcher7;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

    public final int compareItems(SearchItem lhs, SearchItem rhs) {
        int result = 0;
        if ((lhs instanceof AppItem) && (rhs instanceof AppItem)) {
            AppItem lhsApp = (AppItem) lhs;
            AppItem rhsApp = (AppItem) rhs;
            String label1 = lhsApp.app.title.toString();
            String label2 = rhsApp.app.title.toString();
            return SearchAppsActivity.collator.compare(label1, label2);
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Throws ClassCastException if either argument is not a SearchItem.
        return compareItems((SearchItem) lhs, (SearchItem) rhs);
    }
}
