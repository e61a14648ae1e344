/*
 * Binds SelectedAppEntry items to rows of an app picker list. Each row shows a checkbox only when
 * the owning ApplicationSelector is in multi-select mode, and the checkbox mirrors the entry's
 * selected flag. The row also gets the entry's label, a text colour taken from the current WP
 * theme, and the entry's icon, read from a reference that may already be empty.
 */
package info.wellavan.launcher7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;
import com.taltelio.android.wp7ui.widget.WPCheckBox;

import java.util.List;

class AppPickerAdapter extends ArrayAdapter<SelectedAppEntry> {
    /**
     * Its multiSelect flag is read on every getView call, so a change to it shows up the next time
     * rows are bound.
     */
    final ApplicationSelector selector;
    private final LayoutInflater inflater;

    AppPickerAdapter(ApplicationSelector applicationselector, Context context, int resource, List list, LayoutInflater layoutinflater)
    {
        super(context, resource, list);
        selector = applicationselector;
        inflater = layoutinflater;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Recycled rows keep the previous item's state. For that reason the checkbox visibility
        // and the icon are always set below. The text is replaced only when the label is non-null,
        // so a null label leaves whatever text the recycled row had.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.listitem3wp7, null);
        WPCheckBox wpcheckbox = (WPCheckBox)convertView.findViewById(R.id.listcheckbox);
        TextView textview = (TextView)convertView.findViewById(android.R.id.text1);
        ImageView imageview = (ImageView)convertView.findViewById(R.id.imview);
        SelectedAppEntry selectedappentry = getItem(position);
        if (selector.multiSelect)
        {
            wpcheckbox.setVisibility(View.VISIBLE);
            wpcheckbox.setChecked(selectedappentry.selected);
        } else
        {
            wpcheckbox.setVisibility(View.GONE);
        }
        if (selectedappentry.label != null)
            textview.setText(selectedappentry.label);
        if (WPTheme.isDark())
            textview.setTextColor(Color.WHITE);
        else
            textview.setTextColor(Color.BLACK);
        // The icon may have been collected or recycled in the meantime.
        Bitmap bitmap = selectedappentry.icon.get();
        if (bitmap != null && !bitmap.isRecycled())
            imageview.setImageBitmap(bitmap);
        else
            imageview.setImageBitmap(null);
        return convertView;
    }
}
