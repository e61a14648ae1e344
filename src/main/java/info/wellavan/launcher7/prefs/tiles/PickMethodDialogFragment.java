/*
 * Builds the pick-method dialog that TileSettingsFragment shows under the tag shortcutpicker. It
 * is an AlertDialog with a custom title and two list rows: the pick-shortcut string, then the
 * advanced string. PickMethodClickListener receives the index of the tapped row and acts on it.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import info.wellavan.launcher7.Layout2;
import info.wellavan.launcher7.StringResources;
import info.wellavan.launcher7.ui.ShortcutFragment;

public class PickMethodDialogFragment extends DialogFragment {
    
    public static PickMethodDialogFragment newInstance() {
        return new PickMethodDialogFragment();
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity is read when the dialog is created, after the fragment is attached, so the
        // builder, title and strings all use the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCustomTitle( 
                ShortcutFragment.createDialogTitle(
                        getActivity(), StringResources.pickShortcutMenuTitle) );
        // The order of these rows fixes the indexes 0 and 1 that PickMethodClickListener switches
        // on.
        String[] items = {
            getResources().getString(StringResources.pickShortcut),
            getResources().getString(StringResources.advanced) 
        };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(),
                Layout2.select_dialog_item_holo,
                items
        );
        builder.setAdapter(adapter,
            new PickMethodClickListener(this)
        );
        return builder.create();
    }
}
