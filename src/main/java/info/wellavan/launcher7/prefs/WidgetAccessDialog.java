/*
 * Multi-choice dialog for widget access with four rows: a none row at index 0, then rows for bits
 * 1, 2 and 4 of an int. newInstance stores the caller's title under "tag" and the starting flags
 * under "initial". The dialog unpacks the flags into ChoiceItems that CheckableItemAdapter draws.
 * WidgetAccessItemClickListener edits them on each tap, and WidgetAccessOkListener packs them back
 * into flags.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

import java.util.ArrayList;

public class WidgetAccessDialog extends android.support.v4.app.DialogFragment
{
	public static WidgetAccessDialog newInstance(String title, int initial)
	{
		Bundle frag_args=new Bundle();
		frag_args.putString("tag",title);
		frag_args.putInt("initial",initial);
		WidgetAccessDialog f=new WidgetAccessDialog();
		f.setArguments(frag_args);
		return f;
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
		final CharSequence[] items={
			getResources().getString(StringResources.waNoneItem), 
			getResources().getString(StringResources.waMenuItem), 
			getResources().getString(StringResources.waButtonItem), 
			getResources().getString(StringResources.waSwipeItem)
		};
		// selectedItems and ListItems are shared with the OK listener, which copies the rows'
		// final checked flags back into this array.
		final boolean[] selectedItems=new boolean[items.length];
		final ArrayList<ChoiceItem> ListItems=new ArrayList<ChoiceItem>();

		AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

		View titleView=ShortcutFragment.createDialogTitle(getActivity(), StringResources.waTitle);
		builder.setCustomTitle(titleView);

		builder.setNegativeButton(StringResources.buttonCancel, new CancelClickListener(this));
		builder.setPositiveButton(StringResources.buttonOk, new WidgetAccessOkListener(this, selectedItems, ListItems));

		int initial=this.getArguments().getInt("initial");

		// Only an initial value of 0 checks the none row; otherwise each set bit checks its row,
		// so initial 5 checks rows 1 and 3.
		if (initial==0)
		{
			selectedItems[0]=true;
		}
		selectedItems[1]=((initial&1)==1);
		selectedItems[2]=((initial&2)==2);
		selectedItems[3]=((initial&4)==4);

		for (int i=0;i<selectedItems.length;i++)
		{
			ListItems.add(new ChoiceItem(selectedItems[i], items[i]));
		}

		ListView lv=new ListView(getActivity());
		ListAdapter adapter;

		LayoutInflater inflater=getActivity().getLayoutInflater();

		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
		{
			lv.setBackgroundColor(0);
			lv.setCacheColorHint(0);
		}

		adapter=new CheckableItemAdapter(this, getActivity(), Layout2.select_dialog_multichoice_holo, android.R.id.text1, ListItems, inflater);

		// The item listener edits these ChoiceItems in place, and the adapter redraws straight
		// from them.
		lv.setOnItemClickListener(new WidgetAccessItemClickListener(this));

		lv.setAdapter(adapter);

		builder.setView(lv);
		AlertDialog ad=builder.show();

		return ad;
    }
}
