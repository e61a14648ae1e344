/*
 * Dialog button handler that only closes its dialog; the restart warning uses it for OK, so no
 * restart happens.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
    final RestartWarningDialog restartDialog;

    DismissClickListener(RestartWarningDialog restartWarningDialog)
    {
        this.restartDialog=restartWarningDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
