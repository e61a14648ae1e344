/*
 * Saves the settings through the hosting NewLauncherSettings activity, then ends the process with
 * System.exit(0); the save runs first so the exit does not lose it.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class RestartNowClickListener implements DialogInterface.OnClickListener
{
    final RestartWarningDialog restartDialog;

    RestartNowClickListener(RestartWarningDialog restartWarningDialog)
    {
        this.restartDialog=restartWarningDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((NewLauncherSettings)restartDialog.getActivity()).saveSettings();
        System.exit(0);
    }
}
