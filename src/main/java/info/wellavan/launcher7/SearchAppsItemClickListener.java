/*
 * Forwards each list item click, with all its arguments unchanged, to the owning
 * SearchAppsActivity's handleItemClick method.
 */
package info.wellavan.launcher7;

import android.view.View;
import android.widget.AdapterView;

class SearchAppsItemClickListener implements AdapterView.OnItemClickListener {
    final SearchAppsActivity activity;

    SearchAppsItemClickListener(SearchAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.handleItemClick(parent, view, position, id);
    }

}
