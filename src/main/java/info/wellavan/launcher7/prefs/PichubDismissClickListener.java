/*
 * Dialog button handler for the PichubSettings screen that only dismisses the clicked dialog and
 * leaves the screen's state alone.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class PichubDismissClickListener implements DialogInterface.OnClickListener
{
    final PichubSettings settings;

    PichubDismissClickListener(PichubSettings pichubSettings)
    {
        this.settings = pichubSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
