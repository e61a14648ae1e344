/*
 * Draws each ChoiceItem of the widget access dialog as a checkable text row. It reuses recycled
 * row views and copies the item's label and checked flag onto the row on every call. The rows keep
 * no state of their own, so toggling an item's checked field and notifying the adapter is enough
 * to redraw it.
 */
package info.wellavan.launcher7.prefs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import info.wellavan.launcher7.Layout2;

import java.util.List;

class CheckableItemAdapter extends ArrayAdapter<ChoiceItem>
{
	final WidgetAccessDialog widgetAccessDialog;

	private final LayoutInflater inflater;

	CheckableItemAdapter(WidgetAccessDialog widgetAccessDialog, Context context, int resource, int textViewResourceId, List<ChoiceItem> ListItems, LayoutInflater inflater)
	{
		super(context, resource, textViewResourceId, ListItems);
		this.widgetAccessDialog=widgetAccessDialog;
		this.inflater=inflater;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ChoiceItem item;
		View view;
		
		if (convertView==null)
		{
			view=inflater.inflate(Layout2.select_dialog_multichoice_holo, null);
		}
		else
		{
			view=convertView;
		}
		
		item=getItem(position);

		CheckedTextView tv=(CheckedTextView) view.findViewById(android.R.id.text1);
		tv.setText(item.label);
		tv.setChecked(item.checked);
		
		return view;
	}
}
