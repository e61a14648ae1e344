/*
 * Removes every non-placeholder row whose fromStore box is checked from the PichubSettings list
 * and recycles its thumbnail bitmap, then refreshes the list once.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;

import info.wellavan.launcher7.BitmapUtil;

class RemoveSelectedClickListener2 implements View.OnClickListener
{
    final PichubSettings settings;

    RemoveSelectedClickListener2(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(View v)
    {
        // Walks from the last index down, so removing a row never shifts the rows still to be
        // visited.
        for (int i=settings.adapter.getCount()-1;i>=0;i--)
        {
            PichubSettings$ListItem li=settings.adapter.getItem(i);
            if (!li.isPlaceholder)
            {
                if (li.fromStore)
                {
                    settings.adapter.remove(li);
                    if (li.thumbnail!=null)
                    {
                        BitmapUtil.recycleBitmap(li.thumbnail);
                    }
                }
            }
        }
        
        settings.adapter.notifyDataSetChanged();
    }
}
