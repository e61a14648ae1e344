/*
 * Validates the integer prompt on Ok and saves the value through updateIntSetting only when the
 * text parses and falls within the inclusive bounds taken from the fragment's arguments.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class IntPromptOkListener implements DialogInterface.OnClickListener {
	final IntPromptDialogFragment dialog;
	IntPromptOkListener(IntPromptDialogFragment dialog, EditText input){ this.dialog = dialog; this.input = input; }
	private final EditText input;
	@Override
	public void onClick(DialogInterface dlg, int which) {
		String text = input.getText().toString();
		try {
			// Empty text, non-numeric text or a number beyond int range makes valueOf throw
			// NumberFormatException, which lands in the catch below and shows its message as a
			// toast.
			Integer val = Integer.valueOf(text);
			int minval = dialog.getArguments().getInt("minval");
			int maxval = dialog.getArguments().getInt("maxval");
			// Out-of-range values are not saved and a toast shows the allowed bounds, e.g. with
			// bounds 1..10 the text "12" saves nothing.
			if (val >= minval && val <= maxval) {
				((NewLauncherSettings)dialog.getActivity()).updateIntSetting(dialog.getArguments().getString("tag"), val);
			} else {
				Toast.makeText(dialog.getActivity(), "Value must be between " + minval + " and " + maxval, Toast.LENGTH_SHORT).show();
			}
		}
		catch (Exception e) {
			Toast.makeText(dialog.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		// Reached on every path, so the dialog closes even after an error toast.
		dlg.dismiss();
	}
}
