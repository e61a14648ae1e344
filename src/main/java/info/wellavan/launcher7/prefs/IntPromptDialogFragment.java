/*
 * Prompts for an integer setting in a dialog with a custom title, a message and a numeric text
 * field prefilled with the current value. newInstance packs the key, current value, bounds and the
 * title and message resource ids into the arguments bundle. onCreateDialog reads the title,
 * message and initial value, and IntPromptOkListener later reads the key and bounds from the same
 * bundle, so the keys must match on both sides. Cancel discards the input.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import info.wellavan.launcher7.Id;
import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class IntPromptDialogFragment extends DialogFragment {

	/**
	 * msgid must be a string resource id, because TextView.setText(int) resolves it as one.
	 */
	public static IntPromptDialogFragment newInstance(String key, int value, int minval, int maxval, int msgid, int titleid) {
		Bundle b = new Bundle();
		b.putString("tag", key);
		b.putInt("initial", value);
		b.putInt("minval", minval);
		b.putInt("maxval", maxval);
		b.putInt("message", msgid);
		b.putInt("title", titleid);
		IntPromptDialogFragment frag = new IntPromptDialogFragment();
		frag.setArguments(b);
		return frag;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), getArguments().getInt("title")));
		LayoutInflater i = this.getActivity().getLayoutInflater();
		View alertDialogView = i.inflate(Layout2.alert_dlg_prompt, null, false);
		final EditText input = (EditText) alertDialogView.findViewById(Id.prompt);
		final TextView tv = (TextView)alertDialogView.findViewById(Id.message);
		tv.setText(getArguments().getInt("message"));
		
		b.setView(alertDialogView);
		// Integer.valueOf(...).toString() turns the stored int into its decimal text, e.g. 25
		// becomes "25".
		input.setText(Integer.valueOf(getArguments().getInt("initial")).toString());
		// Number class without the signed flag, so the field is set up for non-negative whole
		// numbers.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		b.setPositiveButton(StringResources.buttonOk, new IntPromptOkListener(this, input));
		b.setNegativeButton(StringResources.buttonCancel, new IntPromptCancelListener(this));
		return b.create();
	}	
}
