package info.wellavan.launcher7;

import java.util.Comparator;

class AppLabelComparator implements Comparator {

    /**
     * Only a pair of AppItems is ordered, by collator on label; any other pair compares equal, so
     * a stable sort keeps their order.
     */
    public final int compareItems(SearchItem o1, SearchItem o2) {
        int result = 0;
        if ((o1 instanceof AppItem) && (o2 instanceof AppItem)) {
            AppItem a1 = (AppItem) o1;
            AppItem a2 = (AppItem) o2;
            String label1 = a1.app.title.toString();
            String label2 = a2.app.title.toString();
            return SearchAppsActivity.collator.compare(label1, label2);
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((SearchItem) o1, (SearchItem) o2);
    }
}
