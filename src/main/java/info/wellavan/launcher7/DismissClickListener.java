package info.wellavan.launcher7;

import android.content.DialogInterface;

/**
 * Closes the cache help dialog.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    final MainScreen screen;

    DismissClickListener(MainScreen mainscreen) {
        screen = mainscreen;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
