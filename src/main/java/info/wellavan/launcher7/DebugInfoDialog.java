/*
 * Dialog fragment that shows debug text in a plain alert dialog. newInstance sets no arguments, so
 * every instance builds the same dialog, and onCreateDialog takes its context from the hosting
 * activity each time the framework asks for one.
 */
package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import info.wellavan.launcher7.views.LauncherState;

public class DebugInfoDialog extends DialogFragment {
	public static DebugInfoDialog newInstance() {
		DebugInfoDialog f = new DebugInfoDialog();
		return f;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("Debug info");
		TestView testView = LauncherState.mainView;
		// The dialog shows only the title and the text returned by the static
		// TestView.describeTiles().
		return builder
                .setMessage(TestView.describeTiles())
                .create();
	}
}
