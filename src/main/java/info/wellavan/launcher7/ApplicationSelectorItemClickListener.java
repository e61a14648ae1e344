/*
 * Handles taps in the application selector list. In multi-select mode a tap flips the tapped
 * entry's selected flag and redraws the list. Otherwise the tapped entry's component name goes
 * back to the caller under the "selectedItem" extra with RESULT_OK, and the selector closes.
 */
package info.wellavan.launcher7;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class ApplicationSelectorItemClickListener implements AdapterView.OnItemClickListener {
    final ApplicationSelector selector;

    ApplicationSelectorItemClickListener(ApplicationSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (selector.multiSelect) {
            SelectedAppEntry entry = ((ArrayAdapter<SelectedAppEntry>) parent.getAdapter())
                    .getItem(position);
            entry.selected = !entry.selected;
            ((ArrayAdapter<SelectedAppEntry>) parent.getAdapter()).notifyDataSetChanged();
        } else {
            SelectedAppEntry entry = ((ArrayAdapter<SelectedAppEntry>) parent.getAdapter())
                    .getItem(position);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("selectedItem", entry.componentName);
            // The result has to be set before finish(), or the caller does not receive it.
            selector.setResult(Activity.RESULT_OK, returnIntent);
            selector.finishActivity(894);
            selector.finish();
        }
    }



}
