/*
 * Dialog button handler that only dismisses its dialog; the widget access dialog uses it for
 * Cancel, so no choice is saved.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
    final WidgetAccessDialog widgetAccessDialog;

    CancelClickListener(WidgetAccessDialog widgetAccessDialog)
    {
        this.widgetAccessDialog=widgetAccessDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
