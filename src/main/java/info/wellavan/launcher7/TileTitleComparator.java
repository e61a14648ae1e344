package info.wellavan.launcher7;

import java.util.Comparator;

/**
 * Compares Setting entries for sorting; the screen reference plays no part in the order.
 */
class TileTitleComparator implements Comparator {
    final MainScreen screen;

    TileTitleComparator(MainScreen mainscreen)
    {
        super();
        screen = mainscreen;
    }

    /**
     * Both arguments must be Setting objects or the cast throws ClassCastException, and a null key
     * throws as well.
     */
    public int compare(Object obj, Object obj1)
    {
        return compareTitles((Setting)obj, (Setting)obj1);
    }

    // Orders entries by their key.
    public int compareTitles(Setting t1, Setting t2)
    {

        return t1.key.compareTo(t2.key);
    }
}
