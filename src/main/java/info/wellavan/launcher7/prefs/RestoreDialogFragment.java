/*
 * Lists restore choices from the "items" string array in the bundle the caller supplies.
 * RestoreItemAdapter draws each row, and a tap hands the chosen name to runRestoreTask through
 * RestoreItemClickListener, which looks the name up in the same array. Cancel does nothing beyond
 * closing.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class RestoreDialogFragment extends DialogFragment {
	public static RestoreDialogFragment newInstance(Bundle args) {
		final RestoreDialogFragment frag = new RestoreDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), StringResources.restoreDialogTitle));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// The caller's bundle must contain "items"; without it names is null and building the
		// adapter throws.
		final String[] names = this.getArguments().getStringArray("items");		
			
		b.setAdapter(new RestoreItemAdapter(this, getActivity(), Layout2.select_dialog_item_holo, names, inflater), new RestoreItemClickListener(this, names));
		b.setNegativeButton(StringResources.buttonCancel, new RestoreCancelListener(this));
		return b.create();
	}
	
}
