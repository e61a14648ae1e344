/*
 * Handles a tap in the settings list according to the concrete type of the PrefItem tapped. Action
 * items and long items call their DialogOpener, list items and widget access items open a dialog
 * fragment, and color items open the list's context menu. A PrefItem2 toggles a Boolean value or
 * calls its opener for an Integer value, and then notifies its host. The instanceof checks run in
 * order and the first match wins, so a subtype placed after its parent type would never reach its
 * own branch.
 */
package info.wellavan.launcher7.prefs;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 *	OnItemClickListener for the settings list.
 */
class MultiItemClickListener implements AdapterView.OnItemClickListener {

	private final ListView listView;
	final NewLauncherSettings settings;
	private final ArrayAdapter adapter;
	private Dialog dialog;

	MultiItemClickListener(NewLauncherSettings newLauncherSettings,
			ArrayAdapter arrayAdapter, ListView lv) {
		settings = newLauncherSettings;
		adapter  = arrayAdapter;
		listView = lv;
		dialog = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Every adapter entry is expected to be a PrefItem, or this cast fails.
		PrefItem pi = (PrefItem) ((Adapter) parent.getAdapter()).getItem(pos);

		if (pi instanceof ActionItem) {
			ActionItem actionItem = (ActionItem) pi;
			if (actionItem.listener != null) {
				// ActionItem is given the adapter supplied at construction, while LongItem and
				// PrefItem2 are given the parent's own adapter.
				actionItem.listener.showDialog(adapter);
			}
		} else if (pi instanceof ListItem) {
			ListItem li = (ListItem) pi;

			// Any earlier "multiselectdlg" fragment is removed in the same transaction, so only
			// one list dialog shows.
			final android.support.v4.app.FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
			final Fragment prev = settings.getSupportFragmentManager().findFragmentByTag("multiselectdlg");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			
			ListDialogFragment.newInstance(li.tag, li.title, li.labels, li.values).show(ft, "multiselectdlg");
			
		} else if (pi instanceof WidgetAccessPref) {
			WidgetAccessPref wi = (WidgetAccessPref) pi;

			final android.support.v4.app.FragmentTransaction ft = settings.getSupportFragmentManager().beginTransaction();
			final Fragment prev = settings.getSupportFragmentManager().findFragmentByTag("widgetdlg");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			
			WidgetAccessDialog.newInstance(wi.tag, wi.accessFlags).show(ft, "widgetdlg");
			
		} else if (pi instanceof ColorItem) {
			ColorItem ci = (ColorItem) pi;
			
			// Opens the ListView's context menu for the tapped row instead of a dialog.
			listView.showContextMenuForChild(v);
			
		} else if (pi instanceof LongItem) {
			LongItem li = (LongItem) pi;

			if (li.listener != null) {
				li.listener.showDialog((ArrayAdapter<?>) parent.getAdapter());
			}
			
			
		} else if (pi instanceof PrefItem2) {
			PrefItem2 iitem = (PrefItem2) pi;

			// A Boolean value flips in place, for example from true to false, and the list
			// redraws; an Integer value is edited through the item's listener instead.
			if (iitem.value instanceof Boolean) {
				Boolean b = !(((Boolean)iitem.value).booleanValue());
				iitem.setValue(b);
				((ArrayAdapter<?>) parent.getAdapter()).notifyDataSetChanged();
			} else if (iitem.value instanceof Integer) {
				if (iitem.listener != null) {
					iitem.listener.showDialog((ArrayAdapter<?>) parent.getAdapter());
				}
			}
			// The host's onDone runs right after the Boolean toggle, or once the Integer dialog
			// has opened, which is before any new value is entered.
			if (iitem.host != null) {
				iitem.host.onDone();
			}
		}
	}

}
