/*
 * Builds the backup prompt: an alert dialog whose custom view holds a message and a single-line
 * text field for the backup destination. Ok hands this fragment and the field to BackupOkListener,
 * which reads the text only when pressed, so nothing is captured at build time. Cancel does
 * nothing beyond the dialog's own closing.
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

public class BackupDialogFragment extends DialogFragment {
	public static BackupDialogFragment newInstance() {
		return new BackupDialogFragment();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), StringResources.backupDialogTitle));
		LayoutInflater i = this.getActivity().getLayoutInflater();
		// Inflated with a null parent because AlertDialog.Builder.setView attaches the view
		// afterwards.
		View alertDialogView = i.inflate(Layout2.alert_dlg_prompt, null, false);
		final EditText input = (EditText) alertDialogView.findViewById(Id.prompt);
		// URI variation so the keyboard suits typing a path or location rather than prose.
		input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		((TextView)alertDialogView.findViewById(Id.message)).setText(StringResources.backupDialogMessage);
		
		b.setView(alertDialogView);
		
		b.setPositiveButton("Ok", new BackupOkListener(this, input));
		b.setNegativeButton(StringResources.buttonCancel, new BackupCancelListener(this));
		return b.create();
	}
	
}
