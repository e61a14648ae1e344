/*
 * Toggles the tapped row's checked flag, keeps the none row exclusive of the others, then redraws
 * the list.
 */
package info.wellavan.launcher7.prefs;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

class WidgetAccessItemClickListener implements AdapterView.OnItemClickListener
{
    final WidgetAccessDialog widgetAccessDialog;

    WidgetAccessItemClickListener(WidgetAccessDialog widgetAccessDialog)
    {
        this.widgetAccessDialog=widgetAccessDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    	ChoiceItem item=((ArrayAdapter<ChoiceItem>)parent.getAdapter()).getItem(position);
		item.checked=!item.checked;

		// Tapping row 0 unchecks rows 1 onward, and tapping any other row unchecks row 0. Row 0
		// can itself be toggled off, which leaves no row checked.
		if (position==0)
		{
			for (int i=1;i<((ArrayAdapter<ChoiceItem>)parent.getAdapter()).getCount();i++)
			{
				((ArrayAdapter<ChoiceItem>)parent.getAdapter()).getItem(i).checked=false;
			}
		}
		else
		{
			((ArrayAdapter<ChoiceItem>)parent.getAdapter()).getItem(0).checked=false;
		}

		((ArrayAdapter<ChoiceItem>)parent.getAdapter()).notifyDataSetChanged();
    }
}
