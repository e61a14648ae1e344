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

    CacheEntryAdapter(CacheDialogFragment cachedialogfragment, Context context, int i, String as[], LayoutInflater layoutinflater)
    {
        super(context, i, as);
        fragment = cachedialogfragment;
        inflater = layoutinflater;
    }

    /**
     * Reuses the given row view when one is passed, otherwise inflates the same layout. That
     * layout must contain android.R.id.text1, where the entry text is set.
     */
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        if (view == null)
            view = inflater.inflate(R.layout.select_dialog_item_holo, viewgroup, false);
        ((TextView)view.findViewById(android.R.id.text1)).setText((CharSequence)getItem(i));
        return view;
    }
}
