package info.wellavan.launcher7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the "add special tile" chooser: a size group or a tile kind, labelled by its key.
 */
class ItemAdapter extends ArrayAdapter<Setting> {
    final MainScreen screen;
    private final LayoutInflater inflater;
    private final int layout;

    ItemAdapter(MainScreen mainscreen, Context context, int layoutId, List<Setting> items, LayoutInflater layoutinflater) {
        super(context, layoutId, items);
        screen = mainscreen;
        inflater = layoutinflater;
        layout = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(layout, parent, false);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).key);
        return convertView;
    }
}
