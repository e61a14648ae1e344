/*
 * Negative-button listener for the cache dialog that only dismisses the dialog. onClick never uses
 * the stored fragment.
 */
package info.wellavan.launcher7;

import android.content.DialogInterface;

class DismissClickListener2 implements android.content.DialogInterface.OnClickListener {
    final CacheDialogFragment fragment;

    DismissClickListener2(CacheDialogFragment cachedialogfragment)
    {
        super();
        fragment = cachedialogfragment;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
