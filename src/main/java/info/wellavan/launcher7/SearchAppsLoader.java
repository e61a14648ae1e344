/*
 * Builds the result list from the application's allApps list. With no query it lists every app.
 * Otherwise it lists only apps whose lower-cased title contains the query, followed by one Play
 * Store search entry. Both lists are sorted by SearchAppsActivity.resultOrder. setQuery stores the
 * query and restarts the load.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import info.wellavan.launcher7.database.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader whose loadInBackground() returns filterApps(), rebuilding the search list from the application's AppInfo
 * list.
 */
public class SearchAppsLoader extends AsyncTaskLoader<List<SearchItem>> implements
        SearchQueryListener {

    /**
     * The application object, cast to Launcher7App; the constructor throws ClassCastException if
     * the application is of another class.
     */
    Launcher7App appStore;
    Context context;
    /**
     * Lower-cased by setQuery. It is null until the first call, and filterApps treats null like an
     * empty query.
     */
    String query;

    SearchAppsLoader(Context context) {
        super(context);
        this.context = context;
        appStore = (Launcher7App) (context.getApplicationContext());
    }

    @Override
    public List<SearchItem> loadInBackground() {
        return filterApps();
    }

    public List<SearchItem> filterApps() {
        List<SearchItem> appList = null;
        if ((this.query == null) || (this.query.length() == 0)) {
            appList = new ArrayList<SearchItem>();
            for (AppInfo info : appStore.allApps) {
                appList.add(new AppItem(info));
            }
            Collections.sort(appList, SearchAppsActivity.resultOrder);
        } else {
            appList = new ArrayList<SearchItem>();
            for (AppInfo info : appStore.allApps) {
                // Titles are lower-cased here and the query in setQuery, so matching ignores case.
                // For example, the query "Mail" becomes "mail" and matches the title "Gmail". Apps
                // without a title never match.
                if (info.title != null && info.title.toString().toLowerCase().contains(query))
                    appList.add(new AppItem(info));
            }
            Collections.sort(appList, SearchAppsActivity.resultOrder);
            // offer a Play Store search after the matching apps
            appList.add(new PlayStoreSearchItem());
        }

        return appList;
    }

    @Override
    public void setQuery(String query) {
        // A null query throws NullPointerException here.
        this.query = query.toLowerCase();
        // cancelLoad drops the load in progress, and onContentChanged asks for a fresh one, so
        // results follow the newest query.
        cancelLoad();
        onContentChanged();
    }

}
