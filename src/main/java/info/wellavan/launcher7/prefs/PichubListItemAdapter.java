/*
 * Renders the PichubSettings image list. Each row inflates one layout that holds two containers,
 * and the item's isPlaceholder flag decides which one shows. A placeholder row shows only an add
 * area with a plus image. A real row shows the item's thumbnail, title and description, and a
 * checkbox that mirrors fromStore; other listeners toggle and read that flag.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.WPTheme;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.LauncherDrawables;
import info.wellavan.launcher7.Layout2;

import java.util.List;

class PichubListItemAdapter extends ArrayAdapter<PichubSettings$ListItem>
{
    final PichubSettings settings;

    private final LayoutInflater inflater;

    PichubListItemAdapter(PichubSettings pichubSettings, Context context, int flipperlistitem, List<PichubSettings$ListItem> items, LayoutInflater inflater)
    {
        super(context,flipperlistitem,items);
        this.settings = pichubSettings;
        this.inflater=inflater;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View retval;
        if (convertView==null)
        {
            retval=inflater.inflate(Layout2.imagelistitem, null);
        }
        else
        {
            retval=convertView;
        }
        
        PichubSettings$ListItem item=this.getItem(position);
        
        // Both branches set the visibility of both containers, because a recycled convertView may
        // come from the other kind of row and would otherwise keep its old layout.
        if (item.isPlaceholder)
        {
            retval.findViewById(Id.itemcontainer).setVisibility(View.GONE);
            retval.findViewById(Id.addcontainer).setVisibility(View.VISIBLE);
            
            ImageView plusimage=((ImageView)(retval.findViewById(Id.plusimage)));
            
            // The dark theme gets the plus resource and every other theme gets plusblack, so the
            // image follows the current theme.
            if (WPTheme.isDark())
            {
            	plusimage.setImageResource(LauncherDrawables.plus);
            }
            else
            {
            	plusimage.setImageResource(LauncherDrawables.plusblack);
            }
        }
        else
        {
            retval.findViewById(Id.itemcontainer).setVisibility(View.VISIBLE);
            retval.findViewById(Id.addcontainer).setVisibility(View.GONE);
            
            ImageView image=((ImageView)(retval.findViewById(Id.image)));
            image.setImageBitmap(item.thumbnail);

            ((TextView)retval.findViewById(Id.textline1)).setText(item.title);
            ((TextView)retval.findViewById(Id.textline2)).setText(item.description);
            ((CheckBox)retval.findViewById(Id.selector)).setChecked(item.fromStore);
        }
        return retval;
    }
}
