/*
 * Builds the dialog that lists installed apps as expandable groups and lets the user pick one of
 * their activities. It expects the shared static app group list to be filled before it is shown.
 * It carries the opening fragment's tag in its arguments so the click listener can find that
 * fragment and deliver the pick to it.
 */
package info.wellavan.launcher7.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;

import info.wellavan.launcher7.StringResources;

public class ActivityPickerDialog extends DialogFragment {

	public static ActivityPickerDialog newInstance(String tag) {
		ActivityPickerDialog frag = new ActivityPickerDialog();
		Bundle args = new Bundle();
		args.putString("tag", tag);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final ExpandableListView lv = new ExpandableListView(getActivity());
		builder.setView(lv);
		builder.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), StringResources.selectActivity));
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final PackageManager pm = getActivity().getPackageManager();
		ActivityListAdapter adapter = new ActivityListAdapter(this, inflater, pm);
		lv.setAdapter(adapter);
		// A transparent cache colour hint stops the list from painting a solid background while it
		// scrolls.
		lv.setCacheColorHint(0x00000000);

		// The dialog is created before the child listener so that the listener can dismiss it
		// after a pick.
		final AlertDialog dialog = builder.create();
		lv.setOnGroupExpandListener(new GroupExpandListener(this, adapter, pm, lv));

		lv.setOnChildClickListener(new ChildClickListener(this, adapter, dialog));
		return dialog;
	}
}
