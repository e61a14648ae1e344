/*
 * Shows a titled list of display names for one setting. newInstance stores the key, title, names
 * and values in the arguments bundle. onCreateDialog builds the rows from names, and
 * ListChoiceClickListener reports a tap as its row index along with the key.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class ListDialogFragment extends DialogFragment {
	public static ListDialogFragment newInstance(String key, String title, String[] names, String values[]) {
		final ListDialogFragment frag = new ListDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("names", names);
		args.putStringArray("values", values);
		args.putString("key", key);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), getArguments().getString("title")));
		b.setNegativeButton(StringResources.buttonCancel, new ListCancelListener(this));
		final String[] names = this.getArguments().getStringArray("names");
		final String[] values = this.getArguments().getStringArray("values");
		// names must be non-null and in the order the caller expects, since the reported index is
		// a position in that array.
		b.setAdapter(new ListChoiceAdapter(this, getActivity(), Layout2.select_dialog_item_holo, names), new ListChoiceClickListener(this));
		return b.create();
	}
	
}
