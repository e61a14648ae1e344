/*
 * Handles a choice in the pick-method dialog. It dismisses the dialog, then sends item 0 to the
 * editor's saveGeneral and item 1 to saveVisuals.
 */
package info.wellavan.launcher7.prefs.tiles;

import android.content.DialogInterface;

import info.wellavan.launcher7.prefs.GenericTileEditor;

class PickMethodClickListener implements DialogInterface.OnClickListener {
    final PickMethodDialogFragment fragment;
    PickMethodClickListener(PickMethodDialogFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // which is the row index, in the order PickMethodDialogFragment lists its items; the host
        // activity must be a GenericTileEditor or the cast fails.
        switch (which) {
            case 0:
                ((GenericTileEditor)fragment.getActivity()).saveGeneral();
                break;
            case 1:
                ((GenericTileEditor)fragment.getActivity()).saveVisuals();
                break;
        }
    }
}
