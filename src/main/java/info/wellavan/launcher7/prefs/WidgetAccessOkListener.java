/*
 * On OK, copies the rows' checked flags into the shared array and packs them into an int. It
 * passes that int, with the dialog's "tag" argument, to NewLauncherSettings.updateWidgetAccess.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

import java.util.ArrayList;

class WidgetAccessOkListener implements DialogInterface.OnClickListener
{
    final WidgetAccessDialog widgetAccessDialog;

	private final boolean[] selectedItems;
	private final ArrayList<ChoiceItem> ListItems;

    WidgetAccessOkListener(WidgetAccessDialog widgetAccessDialog, boolean[] selectedItems, ArrayList<ChoiceItem> listItems)
    {
        this.widgetAccessDialog=widgetAccessDialog;
	    this.selectedItems=selectedItems;
	    this.ListItems=listItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    	int result=0;
		for (int i=0;i<selectedItems.length;i++)
		{
			selectedItems[i]=ListItems.get(i).checked;
		}

		// A checked none row forces 0 whatever else is set. Otherwise rows 1, 2 and 3 add 1, 2 and
		// 4, so rows 1 and 3 give 5 and no checked row gives 0.
		if (!selectedItems[0])
		{
			if (selectedItems[1])
			{
				result|=1;
			}
			if (selectedItems[2])
			{
				result|=2;
			}
			if (selectedItems[3])
			{
				result|=4;
			}
		}

		((NewLauncherSettings)widgetAccessDialog.getActivity()).updateWidgetAccess(widgetAccessDialog.getArguments().getString("tag"), result);
    }
}
