/*
 * Orders Setting objects by the natural order of their key field. The screen reference is kept but
 * never used in comparing.
 */
package info.wellavan.launcher7;

import java.util.Comparator;

class TileTitleComparator implements Comparator {
    final MainScreen screen;

    TileTitleComparator(MainScreen mainscreen)
    {
        super();
        screen = mainscreen;
    }

    public int compare(Object lhs, Object rhs)
    {
        // Both arguments must be Setting instances, or the cast throws ClassCastException.
        return compareTitles((Setting)lhs, (Setting)rhs);
    }

    // Orders entries by their key.
    public int compareTitles(Setting lhs, Setting rhs)
    {

        return lhs.key.compareTo(rhs.key);
    }
}
