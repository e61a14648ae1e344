/*
 * Orders icon rows, each a HashMap, by their "name" string with case-sensitive String.compareTo,
 * so "Zeta" sorts before "alpha". A row that is not a HashMap throws ClassCastException.
 */
package info.wellavan.launcher7.prefs;

import java.util.Comparator;
import java.util.HashMap;

class IconNameComparator implements Comparator
{
    final StockIconBrowser browser;

    IconNameComparator(StockIconBrowser stockIconBrowser)
    {
        this.browser = stockIconBrowser;
    }

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareMaps((HashMap<String,Object>)lhs, (HashMap<String,Object>)rhs);
    }

    public int compareMaps(HashMap<String, Object> lhs, HashMap<String, Object> rhs)
    {
        return ((String)lhs.get("name")).compareTo((String)rhs.get("name"));
    }
}
