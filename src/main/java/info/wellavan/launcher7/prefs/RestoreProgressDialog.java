/*
 * Dialog fragment showing a determinate horizontal progress bar from 0 to 100 during a backup
 * restore. RestoreTask finds it by the tag "progress" and sets its value.
 */
package info.wellavan.launcher7.prefs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import info.wellavan.launcher7.StringResources;

public class RestoreProgressDialog extends android.support.v4.app.DialogFragment
{
	public static RestoreProgressDialog create()
	{
		return new RestoreProgressDialog();
	}


	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ProgressDialog pd=new ProgressDialog(getActivity());
        // Percentages show as a filled bar.
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot dismiss it, so it stays up until the restore ends the process.
        pd.setCancelable(false);
        pd.setIndeterminate(false);
        pd.setTitle(StringResources.restoreInProgress);
        pd.setMax(100);
        return pd;
    }
}
