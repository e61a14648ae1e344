/*
 * Shows the app-cache actions as a list dialog with a custom title and a dismiss button. When the
 * file turbo.boost exists in app storage, the dialog offers three entries; otherwise it offers
 * two. The same existence flag goes to CacheOptionClickListener, so that the clicked position maps
 * to the right action.
 */
package info.wellavan.launcher7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import info.wellavan.launcher7.ui.ShortcutFragment;

public class CacheDialogFragment extends android.support.v4.app.DialogFragment
{

    public CacheDialogFragment()
    {
        super();
    }

    /**
     * Static factory that sets no arguments bundle on the fragment.
     */
    public static CacheDialogFragment newInstance()
    {
        return new CacheDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setCustomTitle(ShortcutFragment.createDialogTitle(getActivity(), R.string.cachingTitle));
        builder.setNegativeButton(R.string.dismiss, new DismissClickListener2(this));
        // The offered entries depend on whether the app cache file already exists.
        boolean cacheExists = getActivity().getFileStreamPath("turbo.boost").exists();
        String entries[];
        if (cacheExists)
            entries = (new String[] {
                getResources().getString(R.string.cacheEntry2), getResources().getString(R.string.cacheEntry3), getResources().getString(R.string.cacheEntry4)
            });
        else
            entries = (new String[] {
                getResources().getString(R.string.cacheEntry1), getResources().getString(R.string.cacheEntry4)
            });
        LayoutInflater layoutinflater = getActivity().getLayoutInflater();
        // The entry order here must match the position switch in CacheOptionClickListener. With
        // the cache, positions 0, 1 and 2 are cacheEntry2, cacheEntry3 and cacheEntry4. Without
        // it, positions 0 and 1 are cacheEntry1 and cacheEntry4.
        builder.setAdapter(new CacheEntryAdapter(this, getActivity(), R.layout.select_dialog_item_holo, entries, layoutinflater), new CacheOptionClickListener(this, cacheExists));
        return builder.create();
    }
}
