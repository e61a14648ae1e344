/*
 * Dismisses the shortcut menu first. For row 0, its only row, it then calls showCustomColorPicker
 * on the PichubSettings screen held by the menu listener; any other index does nothing.
 */
package info.wellavan.launcher7.prefs;

import android.content.DialogInterface;

class PickShortcutItemClickListener implements DialogInterface.OnClickListener
{
    final PickShortcutClickListener menuListener;

    PickShortcutItemClickListener(PickShortcutClickListener pichubSettings)
    {
        this.menuListener = pichubSettings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        
        switch (which)
        {
            case 0:
                menuListener.settings.showCustomColorPicker();
                break;
        }
    }
}
