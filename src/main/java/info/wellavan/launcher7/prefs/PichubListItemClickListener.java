/*
 * Handles taps on the PichubSettings list. A placeholder row asks the screen for a new image by
 * passing 101 to pickImage. A real row flips its fromStore flag and notifies the adapter so its
 * checkbox redraws.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class PichubListItemClickListener implements AdapterView.OnItemClickListener
{
    final PichubSettings settings;

    PichubListItemClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        ArrayAdapter<PichubSettings$ListItem> adapter=(ArrayAdapter<PichubSettings$ListItem>) parent.getAdapter();
        PichubSettings$ListItem item=adapter.getItem(position);
        
        if (item.isPlaceholder)
        {
            settings.pickImage(101);
        }
        else
        {
            item.fromStore=!item.fromStore;
            adapter.notifyDataSetChanged();
        }
    }
}
