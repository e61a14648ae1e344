/*
 * Wraps one AppInfo as an entry in the search result list.
 */
package info.wellavan.launcher7;

import info.wellavan.launcher7.database.AppInfo;

public class AppItem extends SearchItem {

    AppInfo app;

    public AppItem(AppInfo info) {
        this.app = info;
    }

}
