/*
 * Shows each string entry of the cache dialog in a select_dialog_item_holo row by writing the
 * entry into the row's text1 view.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class CacheEntryAdapter extends ArrayAdapter {
    final CacheDialogFragment fragment;
    private final LayoutInflater inflater;

    CacheEntryAdapter(CacheDialogFragment cachedialogfragment, Context context, int resource, String entries[], LayoutInflater layoutinflater)
    {
        super(context, resource, entries);
        fragment = cachedialogfragment;
        inflater = layoutinflater;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without attaching it. Recycled rows only get their text replaced.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.select_dialog_item_holo, parent, false);
        ((TextView)convertView.findViewById(android.R.id.text1)).setText((CharSequence)getItem(position));
        return convertView;
    }
}
