/*
 * Dialog fragment warning that a restart is needed, titled with the custom title view from
 * ShortcutFragment. Its positive button only dismisses it. Its negative button saves the settings
 * and ends the process through RestartNowClickListener.
 */
package info.wellavan.launcher7.prefs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class RestartWarningDialog extends android.support.v4.app.DialogFragment
{
	public static RestartWarningDialog create()
	{
		return new RestartWarningDialog();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());

        String title=getString(StringResources.restartWarningTitle);
        View titleView=ShortcutFragment.createDialogTitle(getActivity(), title);
        builder.setCustomTitle(titleView);
        builder.setMessage(StringResources.backgroundRestartWarning);

        builder.setPositiveButton(StringResources.buttonOk, new DismissClickListener(this));
        // Tapping this negative button ends the app at once, with no further confirmation.
        builder.setNegativeButton(StringResources.restartNow, new RestartNowClickListener(this));
        
        return builder.create();
    }
}
