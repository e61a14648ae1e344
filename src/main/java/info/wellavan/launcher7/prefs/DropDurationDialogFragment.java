/*
 * Shows the dropDurationValues string array as a tappable list under a custom title. newInstance
 * stores the preference key under "tag" in the arguments bundle, where DropDurationClickListener
 * reads it back, so the key is kept when the fragment is re-created. A tap reports the row index,
 * and Cancel only dismisses.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;

import info.wellavan.launcher7.ArrayRes;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class DropDurationDialogFragment extends DialogFragment {
	public static DropDurationDialogFragment newInstance(String tag) {
		final Bundle args = new Bundle();
		args.putString("tag", tag);
		DropDurationDialogFragment frag = new DropDurationDialogFragment();
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), StringResources.dropTitle));
		// Row order here fixes the index passed on, so reordering the array changes what each
		// index means to updateDropDuration.
		String[] names = getResources().getStringArray(ArrayRes.dropDurationValues);
		LayoutInflater inflater = getActivity().getLayoutInflater();
			
		b.setAdapter(new DropDurationAdapter(this, getActivity(), Layout2.select_dialog_item_holo, names, inflater), new DropDurationClickListener(this));
		b.setNegativeButton(StringResources.buttonCancel, new DropDurationCancelListener(this));
		return b.create();
	}
	
}
